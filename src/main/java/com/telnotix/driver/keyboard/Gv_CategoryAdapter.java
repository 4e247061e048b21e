/*
 * Feeds and draws the keyboard's tab row. updateStatus marks a single index as selected and resets
 * the list. Any tap on a cell posts an empty message carrying its position through
 * sendEmptyMessage to the handler given to the constructor. getView draws cell 0 as an icon, cell
 * 4 as a white label on a coloured background, and the rest as a radio button plus a label whose
 * colour depends on selection.
 */
package com.telnotix.driver.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.AdapterBase;

import java.util.List;

public class Gv_CategoryAdapter extends AdapterBase<GvCategoryBean>{
	
	public Gv_CategoryAdapter(Context context,Handler mHandler) {
		super(context,mHandler);
	}

	/**
	 * The same bean objects are reused. With five items, position 2 selects only index 2; a
	 * position out of range leaves none selected.
	 */
	public void updateStatus(int position) {
		List<GvCategoryBean> lists = query();
		List<GvCategoryBean> update_lists = Lists.newArrayList();
		for (int i = 0; i < lists.size(); i++) {
			GvCategoryBean gcBean = lists.get(i);
			if (i == position) {
				gcBean.setSelected(true);
			} else {
				gcBean.setSelected(false);
			}
			update_lists.add(gcBean);
		}
		reset(update_lists);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = I(R.layout.item_gv_keyboard_catgroy, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		RadioButton rb_pic = (RadioButton) convertView.findViewById(R.id.rb_pic);
		ImageButton img_pic = (ImageButton) convertView.findViewById(R.id.img_pic);
		
		// The listeners are rebound on every getView call, so a recycled view posts its current
		// position, not an old one.
		img_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEmptyMessage(position);
			}
		});
		rb_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEmptyMessage(position);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEmptyMessage(position);
			}
		});
		GvCategoryBean gvCategoryBean=getItem(position);
		rb_pic.setChecked(gvCategoryBean.isSelected());
		
		Resources r = C().getResources();
		// Cell 0 shows the bean's icon resource instead of text and radio button.
		if(position==0){
			convertView.setBackgroundColor(r.getColor(R.color.te4e8ed));
			tv_name.setVisibility(View.GONE);
			rb_pic.setVisibility(View.GONE);
			img_pic.setBackgroundResource(gvCategoryBean.getPicId());
			img_pic.setVisibility(View.VISIBLE);				
		}else if(position==4){
			convertView.setBackgroundColor(r.getColor(R.color.t00b365));
			tv_name.setText(gvCategoryBean.getName());
			tv_name.setTextColor(Color.WHITE);
			tv_name.setVisibility(View.VISIBLE);			
		}else{
			// Unselected labels are grey and the selected one is black.
			if(!gvCategoryBean.isSelected()){
				tv_name.setTextColor(r.getColor(R.color.t898B8F));
			}else{
				tv_name.setTextColor(r.getColor(R.color.t000000));
			}
			img_pic.setVisibility(View.GONE);
			rb_pic.setVisibility(View.VISIBLE);
			tv_name.setText(gvCategoryBean.getName());
			tv_name.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
