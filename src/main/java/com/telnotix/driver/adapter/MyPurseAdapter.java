/*
 * Shows balance records in a ListView, each row with the record's content, its new balance signed
 * by type, and its operate date. The list passed in is held directly, or an empty one when it is
 * null, and update_list appends further records to it. A LayoutInflater is made once in the
 * constructor and reused for every new row. Recycled rows keep their TextViews in a
 * PurseViewHolder through the view tag.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.entity.BalanceInfo;
import com.telnotix.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPurseAdapter extends BaseAdapter {
	private Context context;
	private List<BalanceInfo> data;
	private LayoutInflater inflater;

	public MyPurseAdapter(Context context, List<BalanceInfo> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		data = list;
		if (list == null) {
			data = new ArrayList<BalanceInfo>();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public BalanceInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends rather than replaces. When the constructor was given a list, that same list grows,
	 * since it is held rather than copied.
	 */
	public void update_list(List<BalanceInfo> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BalanceInfo purse = data.get(position);
		PurseViewHolder holder;
		if (convertView == null) {
			holder = new PurseViewHolder();
			convertView = inflater.inflate(R.layout.list_item_mypurse, null);
			holder.tv_tick_name = (TextView) convertView
					.findViewById(R.id.tv_tick_name);
			holder.tv_tivk_dis = (TextView) convertView
					.findViewById(R.id.tv_tivk_dis);
			holder.tv_tick_me = (TextView) convertView
					.findViewById(R.id.tv_tick_me);
			convertView.setTag(holder);
		} else {
			holder = (PurseViewHolder) convertView.getTag();
		}
		String tick_name = purse.getContent();
		double tivk_dis = purse.getNewBalance();
		long tick_me = purse.getOperateDate();
		holder.tv_tick_name.setText(tick_name);
		// Type "1" gets a plus and every other type gets a minus, e.g. 20.5 shows as "+20.5" or
		// "-20.5".
		if ("1".equals(purse.getType())) {
			holder.tv_tivk_dis.setText("+" + tivk_dis);
		} else {
			holder.tv_tivk_dis.setText("-" + tivk_dis);
		}
		holder.tv_tick_me.setText(TimeUtils.getSureTime("MM月dd日   HH:mm", tick_me));
		return convertView;
	}

	public class PurseViewHolder {
		TextView tv_tick_name;
		TextView tv_tivk_dis;
		TextView tv_tick_me;
	}
}
