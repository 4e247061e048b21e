/*
 * Feeds a list of IntegralInfo entries to a ListView, each row showing the entry's content, its
 * new integral value and its operate date. The list is held directly, with null replaced by an
 * empty list, and update_list swaps in another list and redraws. getView reuses recycled rows
 * through an IntegralViewHolder kept in the view tag.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.entity.IntegralInfo;
import com.telnotix.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class JiFenAdapter extends BaseAdapter {
	private Context context;
	private List<IntegralInfo> data;

	public JiFenAdapter(Context context, List<IntegralInfo> list) {
		this.context = context;
		data = list;
		if (list == null) {
			data = new ArrayList<IntegralInfo>();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public IntegralInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces rather than appends; the new list is held as given, not copied.
	 */
	public void update_list(List<IntegralInfo> list) {
		data = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IntegralInfo integral = data.get(position);
		IntegralViewHolder holder;
		if (convertView == null) {
			holder = new IntegralViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_integral, null);
			holder.tv_tick_name = (TextView) convertView
					.findViewById(R.id.tv_tick_name);
			holder.tv_tivk_dis = (TextView) convertView
					.findViewById(R.id.tv_tivk_dis);
			holder.tv_tick_me = (TextView) convertView
					.findViewById(R.id.tv_tick_me);
			convertView.setTag(holder);
		} else {
			holder = (IntegralViewHolder) convertView.getTag();
		}
		String tick_name = integral.getContent();
		double tivk_dis = integral.getNewIntegral();

		long tick_me = integral.getOperateDate();
		holder.tv_tick_name.setText(tick_name);
		// Type "1" gets a leading plus, e.g. 5.0 shows as "+5.0". Any other type, null included,
		// shows the number as it is, so a negative value keeps its own minus sign.
		if("1".equals(integral.getType())){
			holder.tv_tivk_dis.setText("+" + tivk_dis);
		}else{
			holder.tv_tivk_dis.setText(""+tivk_dis);
		}
		
		holder.tv_tick_me.setText(TimeUtils.getSureTime("yyyy-MM-dd HH:mm", tick_me));
		return convertView;
	}

	public class IntegralViewHolder {
		TextView tv_tick_name;
		TextView tv_tivk_dis;
		TextView tv_tick_me;

	}
}
