/*
 * Binds Orders to ListView rows, each row showing the update time, the transport, loading and
 * unloading prices, the start and end stations and the shipper's image. The constructor keeps the
 * given list, or an empty one for null. upateList appends, setList replaces, and clearListView
 * empties the list. getView reuses rows through a ViewHolder kept in the view tag and loads the
 * image with Picasso.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.entity.Orders;
import com.telnotix.driver.entity.StationInfo;
import com.telnotix.driver.view.RoundedImageView;
import com.telnotix.utils.StringUtil;
import com.telnotix.utils.TimeUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<Orders> datas_order;
	public OrderAdapter(Context context,List<Orders> datas_order) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		if(datas_order == null)
			this.datas_order = new ArrayList<Orders>();
		else 
			this.datas_order = datas_order;
	}

	/**
	 * Returns the held list itself, so changes made through it show after the next redraw.
	 */
	public List<Orders> getData(){
		return datas_order;
	}
	@Override
	public int getCount() {
		return datas_order==null?10 : datas_order.size();
	}

	@Override
	public Orders getItem(int position) {
		return datas_order==null? null : datas_order.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println(1111);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_order, null);
			holder = new ViewHolder();
			holder.tv_order_chufadi = (TextView)convertView.findViewById(R.id.tv_order_list_chufadi);
			holder.tv_order_mudidi = (TextView)convertView.findViewById(R.id.tv_order_list_mudidi);
			holder.iv_order_head = (RoundedImageView)convertView.findViewById(R.id.iv_order_list_head);
			holder.tv_order_yun = (TextView)convertView.findViewById(R.id.tv_order_yun);
			holder.tv_order_zhuang = (TextView)convertView.findViewById(R.id.tv_order_zhuang);
			holder.tv_order_xie = (TextView)convertView.findViewById(R.id.tv_order_xie);
			holder.tv_order_list_time = (TextView)convertView.findViewById(R.id.tv_order_list_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Orders info = datas_order.get(position);
		
		long time = info.getUpdateTime();
		String yunfei;
		holder.tv_order_list_time.setText(TimeUtils.getSureTime("HH:mm yyyy-MM-dd", time));
		
		// Each price is cut at the first "." of its text form, e.g. "350.5" becomes "350", so the
		// digits after the point are dropped, not rounded; text with no "." throws.
		yunfei = String.valueOf(info.getTransportPrice());
		if(yunfei != null){
			holder.tv_order_yun.setText(yunfei.substring(0,yunfei.indexOf(".")));
		}
		String zhuangfei = String.valueOf(info.getLoadingPrice());
		String z = zhuangfei.substring(0, zhuangfei.indexOf("."));
		// A loading price of -1 shows the fixed label instead of a number; the unloading price
		// below follows the same rule.
		if(z.equals("-1")){
			holder.tv_order_zhuang.setText("正常");
		}else{
			holder.tv_order_zhuang.setText(z);
		}
		String xiefei = String.valueOf(info.getUnloadingPrice());
		String x = xiefei.substring(0,xiefei.indexOf("."));
		if(x.equals("-1")){
			holder.tv_order_xie.setText("正常");
		}else{
			holder.tv_order_xie.setText(x);
		}
		
		StationInfo start = info.getStartStation();
		// The start is shown only when the station and its name exist; otherwise the text is
		// cleared, so a recycled row drops its old route.
		if(start !=null && !StringUtil.isEmpty(start.getName())){
			holder.tv_order_chufadi.setText(start.getCityName() + start.getCountyName() + start.getName());
			holder.tv_order_chufadi.setText(start.getCityName() + start.getCountyName() + start.getName());
		}else{
			holder.tv_order_chufadi.setText("");
		}
		StationInfo end = info.getEndStation();
		if(end != null && !StringUtil.isEmpty(end.getName())){
			holder.tv_order_mudidi.setText(end.getCityName() + end.getCountyName() + end.getName());
			holder.tv_order_mudidi.setText(end.getCityName() + end.getCountyName() + end.getName());
		}else{
			holder.tv_order_mudidi.setText("");
		}
	
		// With no icon URL the image view is left as it was, so a recycled row keeps whatever
		// image it last showed.
		String icons = info.getShipperIcons();
		if(icons != null){
			Picasso.with(mContext).load(icons).into(holder.iv_order_head);
		}
		return convertView;
	}
	/**
	 * Appends to the held list, which is the caller's own list when the constructor was given one.
	 */
	public void upateList(List<Orders> list){
		datas_order.addAll(list);
		notifyDataSetChanged();
	}
	public void setList(List<Orders> orderses){
		datas_order = orderses;
		notifyDataSetChanged();
	}
	/**
	 * There is no notifyDataSetChanged here, so the ListView keeps showing the old rows until
	 * something triggers a redraw.
	 */
	public void clearListView(){
		datas_order.clear();
	}
	class ViewHolder {
		private TextView tv_order_chufadi = null;
		private TextView tv_order_mudidi = null;
		private RoundedImageView iv_order_head = null;
		private TextView tv_order_yun = null;
		private TextView tv_order_zhuang = null;
		private TextView tv_order_xie = null;
		private TextView tv_order_list_time = null;
	}
}
