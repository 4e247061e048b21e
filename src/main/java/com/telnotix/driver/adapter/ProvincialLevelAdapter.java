/*
 * Lists directions by name, one text row per direction, reusing recycled rows.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.entity.DirectionInfo;

import java.util.List;

/**
 * @Description 有货源的省份（方向）
 */
public class ProvincialLevelAdapter extends BaseAdapter {

	private Context context;
	private List<DirectionInfo> directions;

	public ProvincialLevelAdapter(Context context, List<DirectionInfo> list) {
		this.context = context;
		this.directions = list;
	}

	@Override
	public int getCount() {
		// The list is held by reference, so changes made to it appear after notifyDataSetChanged.
		return directions.size();
	}

	@Override
	public DirectionInfo getItem(int position) {
		return directions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old text, so the text must be set on every call below.
		if (convertView == null) {
			// Inflated without a parent, so the layout parameters on the row's root in XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_citylevel, null);
		}
		TextView btn_shi = (TextView) convertView.findViewById(R.id.btn_shi);
		btn_shi.setText(directions.get(position).getName());
		return convertView;
	}
}
