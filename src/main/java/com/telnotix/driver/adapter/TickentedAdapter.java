/*
 * Binds JointVO partner points to list_item_tickent rows that show the name, distance in km,
 * address, contact and phone. getView caches child views in a TickentedHolder on the row tag and
 * rebinds them on each call. The call button opens the dialer with the point's number. A row tap
 * logs a Umeng event, then opens MapDetailActivity with the whole JointVO. updateData appends,
 * setList swaps the list reference and clearListView empties it without notifying.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.activity.MapDetailActivity;
import com.telnotix.driver.entity.JointVO;
import com.telnotix.driver.utils.Umeng;

import java.util.ArrayList;
import java.util.List;

public class TickentedAdapter extends BaseAdapter{

	private Context context;
	private List<JointVO> lists;
	private LayoutInflater inflater;
	
	public TickentedAdapter(Context context,List<JointVO> lists){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.lists = lists;
		// A null list becomes an empty one. Otherwise the caller's list is kept, and updateData
		// and clearListView later change it in place.
		if(this.lists == null)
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

	public void updateData(List<JointVO> lists){
		this.lists.addAll(lists);
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final JointVO jointVO = lists.get(position);
		TickentedHolder holder;
		if(convertView == null){
			holder = new TickentedHolder();
			convertView = inflater.inflate(R.layout.list_item_tickent, null);
			holder.tv_tick_name = (TextView) convertView.findViewById(R.id.tv_tick_name);
			holder.tv_km = (TextView) convertView.findViewById(R.id.tv_km);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			holder.iv_call =(ImageButton) convertView.findViewById(R.id.iv_call);
			convertView.setTag(holder);
		}else {
			holder = (TickentedHolder) convertView.getTag();
		}
		// Listeners are rebuilt on each bind, so a recycled row's button dials the number of the
		// item it now shows.
		holder.iv_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("tel:"+jointVO.getTel());
				// ACTION_DIAL only opens the dialer with the tel: number filled in. It does not
				// place the call.
				Intent it = new Intent(Intent.ACTION_DIAL, uri);  
				context.startActivity(it); 
			}
		});
		holder.tv_tick_name.setText(jointVO.getName());
		// The distance gets a km suffix, so a distance of 3.5 reads 3.5km.
		holder.tv_km.setText(jointVO.getDistance()+"km");
		holder.tv_address.setText(jointVO.getAddress());
		holder.tv_name.setText(jointVO.getContacts());
		holder.tv_tel.setText(jointVO.getTel());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Umeng.getInstance().setMap(context, "list_item_tickent");
					Intent intent = new Intent(context,
							MapDetailActivity.class);
					intent.putExtra("action", "action_hezuodian");
					// Putting the whole JointVO as an extra needs it to be Serializable or
					// Parcelable, because extras are marshalled when the activity starts.
					intent.putExtra("jointVO", jointVO);
					context.startActivity(intent);
			}
		});
		return convertView;
	}

	public static class TickentedHolder{
		ImageButton iv_call;
		TextView tv_tick_name;
		TextView tv_km;
		TextView tv_address;
		TextView tv_name;
		TextView tv_tel;
	}
	
	public void setList(List<JointVO> data) {
		this.lists = data;
		notifyDataSetChanged();
	}
	public void clearListView() {
		// No notify here, so the cleared list shows only after the next notifyDataSetChanged.
		this.lists.clear();
	}
}
