package com.telnotix.driver.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.adapter.AdapterBase;

import java.util.ArrayList;

/**
 * Renders the keys of a keyboard grid: the bean's name, or its picture when it has one (the
 * delete key). The letter and digit grids draw their keys the same way.
 */
public class Gv_ProvinceAdapter extends AdapterBase<GvCategoryBean>{

	public Gv_ProvinceAdapter(Context context,ArrayList<GvCategoryBean> beans) {
		super(context);
		update(beans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so both branches below set the visibility of both views. A reused
		// view may still show the other kind of key.
		if (convertView == null) {
			convertView = I(R.layout.item_gv_keyboard, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		ImageView img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
		GvCategoryBean gvCategoryBean=getItem(position);
		// A non-zero picId is a drawable resource and takes precedence over the name.
		if(gvCategoryBean.getPicId()!=0){
			tv_name.setVisibility(View.GONE);
			img_pic.setImageResource(gvCategoryBean.getPicId());
			img_pic.setVisibility(View.VISIBLE);
		}else{
			img_pic.setVisibility(View.GONE);
			tv_name.setText(gvCategoryBean.getName());
			tv_name.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
