/*
 * Lists AddressInfo names in rows inflated from list_item_citylevel and reuses each row's TextView
 * through a ViewHolder tag. Every bind first passes the row view and its AddressInfo to an
 * optional CitySupplyListener, then sets the name.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.entity.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 供求的全部线路
 */
public class CityLevelAdapter extends BaseAdapter {

	private Context context;
	private List<AddressInfo> cities;
	private CitySupplyListener supplyListener;

	public CityLevelAdapter(Context context, List<AddressInfo> list) {
		this.context = context;
		this.cities = list;
		// A null list becomes an empty one, so getCount works before any data arrives.
		if (this.cities == null)
			this.cities = new ArrayList<AddressInfo>();
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public AddressInfo getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_citylevel, null);
			holder = new ViewHolder();

			holder.btn_shi = (TextView) convertView.findViewById(R.id.btn_shi);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Runs on each bind, recycled rows included, so the listener can attach handlers that
		// match the item now shown.
		if (supplyListener != null) {
			supplyListener.send(convertView, cities.get(position));
		}
		holder.btn_shi.setText(cities.get(position).getName());

		return convertView;
	}

	/**
	 * Appends to the list in place and redraws.
	 */
	public void upateList(List<AddressInfo> list) {
		this.cities.addAll(list);
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView btn_shi;

	}

	public void setSupplyListener(CitySupplyListener supplyListener) {
		this.supplyListener = supplyListener;
	}

	/**
	 * Callback that receives a bound row's view and its item.
	 */
	public interface CitySupplyListener {
		void send(View view, AddressInfo info);
	}
}
