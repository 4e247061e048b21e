/*
 * Shows road condition entries as rows of list_item_raod with name and content, plus the creation
 * time printed twice, as HH:mm and as yyyy-MM-dd. setList swaps in a new list and refreshes the
 * view. updateData appends to the current list without notifying, so its rows appear after the
 * next notifyDataSetChanged.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.entity.RoadCondition;
import com.telnotix.utils.TimeUtils;

import java.util.List;

public class RoadAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RoadCondition> list;

	/**
	 * Keeps the given list itself, so updateData also adds to the caller's list.
	 */
	public RoadAdapter(Context context, List<RoadCondition> data) {
		inflater = LayoutInflater.from(context);
		list = data;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RoadCondition getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 更新数据
	 */
	public void updateData(List<RoadCondition> roadList){
		list.addAll(roadList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoadCondition rCondition = list.get(position);
		RoadHolder holder = null;
		// Only new rows are inflated and have their four text views looked up; recycled rows reuse
		// the RoadHolder in their tag. All four texts are set on every call, so no old values
		// remain.
		if (convertView == null) {
			holder = new RoadHolder();

			convertView = inflater.inflate(R.layout.list_item_raod, null);
			holder.tv_list_item_raod = (TextView) convertView
					.findViewById(R.id.tv_list_item_raod);
			holder.tv_list_item_lukuang = (TextView) convertView
					.findViewById(R.id.tv_list_item_lukuang);
			holder.tv_list_item_time = (TextView) convertView
					.findViewById(R.id.tv_list_item_time);
			holder.tv_list_item_day = (TextView) convertView
					.findViewById(R.id.tv_list_item_day);
			convertView.setTag(holder);
		} else {
			holder = (RoadHolder) convertView.getTag();
		}
		holder.tv_list_item_raod.setText(rCondition.getName());
		holder.tv_list_item_lukuang.setText(rCondition.getContent());
		holder.tv_list_item_time.setText(TimeUtils.getSureTime("HH:mm", rCondition.getCreateTime()));
		holder.tv_list_item_day.setText(TimeUtils.getSureTime("yyyy-MM-dd", rCondition.getCreateTime()));
		return convertView;
	}
	
	/**
	 * 设置新数据
	 */
	public void setList(List<RoadCondition> data){
		list = data;
		this.notifyDataSetChanged();
	}

	public class RoadHolder {
		TextView tv_list_item_raod;
		TextView tv_list_item_lukuang;
		TextView tv_list_item_time;
		TextView tv_list_item_day;
	}

}
