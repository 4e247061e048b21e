/*
 * Shows a full-screen, swipeable preview of a list of image URLs. onCreate reads the URL list
 * ("data") and the start position ("index") from the Intent. initView then inflates one page per
 * URL, loads each image with ImageLoader and opens the pager at that position. Tapping any image
 * closes the screen.
 */
package com.telnotix.driver.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.CustomPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Ac_Image extends BaseActivity {
	private ViewPager vPager;
	private ArrayList<View> views;
	private ArrayList<String> urls;
	/**
	 * The start page, which defaults to 0 when the extra is absent.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.ac_image);
		if (getIntent() != null) {
			urls = getIntent().getStringArrayListExtra("data");
			index = getIntent().getIntExtra("index", 0);
		}
		initView();
	}

	@Override
	public void initView() {
		setTitleName("证件预览");
		setLeftBg(R.drawable.image_return, "");
		vPager = (ViewPager) findViewById(R.id.vPager);
		// Without a "data" extra the pager gets no adapter and shows nothing.
		if (urls != null) {
			views = new ArrayList<View>();
			for (int i = 0; i < urls.size(); i++) {
				View v = LayoutInflater.from(this).inflate(R.layout.lay_img,
						null);
				ImageView image = (ImageView) v.findViewById(R.id.img_pic);
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				ImageLoader.getInstance().displayImage(urls.get(i), image);
				views.add(v);
			}

			CustomPagerAdapter adapter = new CustomPagerAdapter(views);
			vPager.setAdapter(adapter);
			// ViewPager clamps an index outside 0..size-1 to the nearest valid page.
			vPager.setCurrentItem(index);
		}

	}

	@Override
	public void initListener() {

	}

}
