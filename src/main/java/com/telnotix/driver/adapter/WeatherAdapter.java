/*
 * Shows WeatherInfo entries as list_item_weather rows with the area, low and high temperature and
 * a weather text. getView inflates a row once, stores a WeatherHolder on its tag and sets all four
 * texts on every call. The list given to the constructor or to setList is used directly, and
 * updateData appends into it before redrawing.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.entity.WeatherInfo;

import java.util.List;

public class WeatherAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<WeatherInfo> weatherList;
	
	public WeatherAdapter(Context context,List<WeatherInfo> data){
		inflater = LayoutInflater.from(context);
		// Stored as given with no null check, so a non-null list must be passed before the list
		// view asks for getCount.
		weatherList = data;
	}
	@Override
	public int getCount() {
		return weatherList.size();
	}

	@Override
	public WeatherInfo getItem(int position) {
		return weatherList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they shift when the list is replaced.
		return position;
	}

	public void updateData(List<WeatherInfo> weatherList){
		// Appends into the current list, so the caller's list grows too, then redraws.
		this.weatherList.addAll(weatherList);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeatherInfo wInfo = weatherList.get(position);
		WeatherHolder holder;
		// Only a new row is inflated and looked up. A recycled row reuses its holder, and all four
		// texts are overwritten, so none keeps the old item's value.
		if(convertView == null){
			holder = new WeatherHolder();
			convertView = inflater.inflate(R.layout.list_item_weather, null);
			holder.tv_list_item_diqu = (TextView) convertView.findViewById(R.id.tv_list_item_diqu);
			holder.tv_list_item_min = (TextView) convertView.findViewById(R.id.tv_list_item_min);
			holder.tv_list_item_max = (TextView) convertView.findViewById(R.id.tv_list_item_max);
			holder.tv_list_item_weather = (TextView) convertView.findViewById(R.id.tv_list_item_weather);
			convertView.setTag(holder);
		}else {
			holder = (WeatherHolder) convertView.getTag();
		}
		holder.tv_list_item_diqu.setText(wInfo.getCityName());
		holder.tv_list_item_min.setText(wInfo.getMinTemperature());
		holder.tv_list_item_max.setText(wInfo.getMaxTemperature());
		holder.tv_list_item_weather.setText(wInfo.getWeather());
		return convertView;
	}

	/**
	 * Inner holder kept on each row's tag. getView sets only the four fields it looks up.
	 */
	public class WeatherHolder{
		/** 地区*/
		TextView tv_list_item_diqu;
		/** 最低温度*/
		TextView tv_list_item_min,tvkong;
		/** 最高温度*/
		TextView tv_list_item_max;
		/** 天气*/
		TextView tv_list_item_weather;
	}
	
	public void setList(List<WeatherInfo> data) {
		// Replaces the list by reference, so later updateData calls add to this new list.
		this.weatherList = data;
		notifyDataSetChanged();
	}
}
