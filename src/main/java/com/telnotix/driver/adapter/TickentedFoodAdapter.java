/*
 * Binds JointVO food points to list_item_tickent_food rows that show the name, distance, address,
 * contact with phone on one line, and a title image. Child views are cached in a TickentedHolder
 * on the row tag. Each bind rebuilds the listeners: the call image opens the dialer, and a row tap
 * opens MapDetailActivity with the whole JointVO under the action_hezuodian action. The list
 * passed in is kept by reference: updateData appends to it, clearListView empties it without
 * notifying and setList replaces it.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotix.driver.HDDApplication;
import com.telnotix.driver.R;
import com.telnotix.driver.activity.MapDetailActivity;
import com.telnotix.driver.entity.JointVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TickentedFoodAdapter extends BaseAdapter {

	private Context context;
	private List<JointVO> lists;
	private LayoutInflater inflater;

	public TickentedFoodAdapter(Context context, List<JointVO> lists) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.lists = lists;
		// A null list becomes an empty one, so getCount returns 0. A non-null list is kept by
		// reference and changed in place by updateData and clearListView.
		if (this.lists == null)
			this.lists = new ArrayList<JointVO>();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public JointVO getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void updateData(List<JointVO> lists) {
		this.lists.addAll(lists);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final JointVO jointVO = lists.get(position);
		TickentedHolder holder;
		if (convertView == null) {
			holder = new TickentedHolder();
			convertView = inflater.inflate(
					R.layout.list_item_tickent_food, null);
			holder.tv_tick_name = (TextView) convertView
					.findViewById(R.id.tv_tick_name);
			holder.tv_km = (TextView) convertView.findViewById(R.id.tv_km);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_ticked_food_j =(ImageView) convertView.findViewById(R.id.iv_ticked_food_j);
			holder.iv_ticked_food_p =(ImageView) convertView.findViewById(R.id.iv_ticked_food_p);
			holder.imageView4 =(ImageView) convertView.findViewById(R.id.imageView4);
			holder.img_call = (ImageView) convertView.findViewById(R.id.img_call);
			convertView.setTag(holder);
		} else {
			holder = (TickentedHolder) convertView.getTag();
		}
		// Rebuilt on every bind, so a recycled row dials the point it now shows. ACTION_DIAL only
		// fills in the dialer and does not place the call.
		holder.img_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("tel:" + jointVO.getTel());
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				context.startActivity(it);
			}
		});
		holder.tv_tick_name.setText(jointVO.getName());
		// Adds a km suffix to the distance, so a distance of 2 reads 2km.
		holder.tv_km.setText(jointVO.getDistance() + "km");
		holder.tv_address.setText(jointVO.getAddress());
		// Contact and phone share one view, separated by two spaces, so contact A with tel 123
		// reads "A  123".
		holder.tv_name.setText(jointVO.getContacts()+"  "+jointVO.getTel());
		// The title image URL comes straight from the item. foodOptions from the application class
		// sets how it is loaded and displayed.
		ImageLoader.getInstance().displayImage(jointVO.getTitleImg(), holder.imageView4 , HDDApplication.foodOptions);
		jointVO.getHasPrint();
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MapDetailActivity.class);
				intent.putExtra("action", "action_hezuodian");
				intent.putExtra("jointVO", jointVO);
				// The JointVO goes across as an extra, so it must be Serializable or Parcelable.
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * A nested type separate from TickentedAdapter.TickentedHolder. getView fills only the fields
	 * it looks up.
	 */
	public static class TickentedHolder {
		RelativeLayout iv_call;
		TextView tv_tick_name;
		TextView tv_km;
		TextView tv_address;
		TextView tv_name;
		TextView tv_tel;
		ImageView img_call;
		ImageView iv_ticked_food_j;
		ImageView iv_ticked_food_p;
		ImageView imageView4;
	}

	public void clearListView() {
		// Clears without notifying, so the rows update only on a later notifyDataSetChanged.
		this.lists.clear();
	}
	
	public void setList(List<JointVO> data) {
		// Takes the new list by reference, so later updateData and clearListView calls change it.
		this.lists = data;
		notifyDataSetChanged();
	}
}
