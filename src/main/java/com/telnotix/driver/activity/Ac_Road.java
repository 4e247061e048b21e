/*
 * Road-condition and weather screen with two fragment pages in a ViewPager, kept in step with two
 * radio buttons. The action-bar right button builds a share message from the first three road
 * entries held by the road fragment, titles it with today's date and opens a SharePopupWindow with
 * it. It implements HttpDataHandlerListener, but setHandlerData ignores every response.
 */
package com.telnotix.driver.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.FragmentAdapter;
import com.telnotix.driver.entity.RoadCondition;
import com.telnotix.driver.fragment.Fg_Road;
import com.telnotix.driver.fragment.Fg_Weather;
import com.telnotix.driver.wxapi.SharePopupWindow;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.share.util.ShareUtils;
import com.telnotix.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class Ac_Road extends BaseActivity implements HttpDataHandlerListener,
		View.OnClickListener {
	private RadioButton bt_road;
	private RadioButton bt_weather;
	private ViewPager vPager;
	private Fg_Road fg_road;
	private Fg_Weather fg_weather;
	private FragmentAdapter fragmentAdapter;
	private ArrayList<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentViewWithDefaultTitle(R.layout.ac_road);
		initView();
		initListener();
	}

	@Override
	public void setHandlerData(int ConnectionId, Object data)
			throws JSONException {
	}

	@Override
	public void initView() {
		this.setTitleName("路况");
		setRightBg(R.drawable.btn_actionbar, "分享", R.color.text);
		bt_road = (RadioButton) findViewById(R.id.rbtn_raod);
		bt_weather = (RadioButton) findViewById(R.id.rbtn_weather);
		bt_road.setOnClickListener(this);
		bt_weather.setOnClickListener(this);
		vPager = (ViewPager) findViewById(R.id.vPager);
		fragments = new ArrayList<Fragment>();
		fg_road = new Fg_Road();
		fg_weather = new Fg_Weather();
		fragments.add(fg_road);
		fragments.add(fg_weather);
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				fragments);
		// No offscreen limit is set. With only two pages, the default limit of 1 keeps both pages
		// alive.
		vPager.setAdapter(fragmentAdapter);
	}

	@Override
	public void initListener() {
		vPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// Position 0 is the road fragment and 1 is the weather fragment, matching
						// the order in which they are added in initView.
						switch (arg0) {
						case 0:
							bt_road.setChecked(true);
							fg_road.canLoad(true);
							break;
						case 1:
							bt_weather.setChecked(true);
							fg_weather.canLoad(true);
							break;
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});

		rightBt.setVisibility(View.VISIBLE);
		rightBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Needs at least three entries. With fewer, get throws
					// IndexOutOfBoundsException, and a null list throws NullPointerException; both
					// are caught below and no popup opens.
					List<RoadCondition> roadList = fg_road.getRoadList();
					String name1 = roadList.get(0).getName();
					String describe1 = roadList.get(0).getDescribe();

					String name2 = roadList.get(1).getName();
					String describe2 = roadList.get(1).getDescribe();

					String name3 = roadList.get(2).getName();
					String describe3 = roadList.get(2).getDescribe();
					HashMap<String, String> shareParmas = new HashMap<String, String>();
					long currentTime = System.currentTimeMillis();
					// The title appends the current date, formatted as month and day from
					// currentTime.
					shareParmas.put(
							ShareUtils.TITLE,
							"榆林路况/天气("
									+ TimeUtils.getSureTime("MM月dd日",
											currentTime) + ")");
					shareParmas.put(ShareUtils.TITLEURL,
							"http://wx.freight.example/publish ");
					// One line per road in the form "name(describe)". For entries A/clear, B/slow
					// and C/closed, the text reads "A(clear)\nB(slow)\nC(closed)".
					shareParmas.put(ShareUtils.TEXT, name1 + "(" + describe1
							+ ")" + "\n" + name2 + "(" + describe2
							+ ")" + "\n" + name3 + "(" + describe3 + ")");
					shareParmas.put(ShareUtils.URL,
							"http://wx.freight.example/publish ");
					shareParmas.put(
							ShareUtils.IMAGEURL,
							"http://media.freight.example/shartimg.png");
					SharePopupWindow sharePw = new SharePopupWindow();
					sharePw.showPopupWindow(Ac_Road.this, shareParmas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Button clicks only move the pager; onPageSelected then checks the button and triggers
		// loading.
		switch (v.getId()) {
		case R.id.rbtn_raod:
			vPager.setCurrentItem(0);
			break;
		case R.id.rbtn_weather:
			vPager.setCurrentItem(1);
			break;
		}

	}
}
