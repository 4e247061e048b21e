/*
 * Fills list rows from list_item_order with Orders entries and caches each row's child views in a
 * ViewHolder tag. Each bind shows the update time and the prices cut at the decimal point; a
 * loading or unloading price of -1 is shown as a fixed label. It also joins city, county and
 * station names for both ends and loads the shipper icon through Picasso. upateList appends and
 * redraws, while clearListView empties the list without a redraw.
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

public class CancleOrderAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Orders> datas_order;
	private Context mContext;

	public CancleOrderAdapter(Context context,
			List<Orders> datas_order) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.datas_order = datas_order;
		// A null list becomes an empty one, so getCount works before any data arrives.
		if (this.datas_order == null)
			this.datas_order = new ArrayList<Orders>();
	}

	@Override
	public int getCount() {
		return datas_order.size();
	}

	@Override
	public Orders getItem(int position) {
		return datas_order.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_order, null);
			holder = new ViewHolder();
			holder.tv_order_chufadi = (TextView) convertView
					.findViewById(R.id.tv_order_list_chufadi);
			holder.tv_order_mudidi = (TextView) convertView
					.findViewById(R.id.tv_order_list_mudidi);
			holder.iv_order_head = (RoundedImageView) convertView
					.findViewById(R.id.iv_order_list_head);
			holder.tv_order_yun = (TextView) convertView
					.findViewById(R.id.tv_order_yun);
			holder.tv_order_zhuang = (TextView) convertView
					.findViewById(R.id.tv_order_zhuang);
			holder.tv_order_xie = (TextView) convertView
					.findViewById(R.id.tv_order_xie);
			holder.tv_order_list_time = (TextView) convertView
					.findViewById(R.id.tv_order_list_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Orders info = datas_order.get(position);
		
		// The update time is formatted by TimeUtils.getSureTime with the hour and minute placed
		// before the date.
		long time = info.getUpdateTime();
		holder.tv_order_list_time.setText(TimeUtils.getSureTime("HH:mm yyyy-MM-dd",time));
		
		// Only the text before the first dot is shown, so a price whose text is 80.0 shows 80.
		String yunfei = String.valueOf(info.getTransportPrice());
		if (yunfei != null) {
			holder.tv_order_yun.setText(yunfei.substring(0,
					yunfei.indexOf(".")));
		}
		String zhuangfei = String.valueOf(info.getLoadingPrice());
		// A loading price whose text is -1.0 cuts to -1 and shows the label 正常 instead; the
		// unloading price below is handled the same way.
		zhuangfei = zhuangfei.substring(0, zhuangfei.indexOf("."));
		if (zhuangfei.equals("-1")) {
			holder.tv_order_zhuang.setText("正常");
		} else {
			holder.tv_order_zhuang.setText(zhuangfei);
		}
		String xiefei = String.valueOf(info.getUnloadingPrice());
		xiefei = xiefei.substring(0, xiefei.indexOf("."));
		if (xiefei.equals("-1")) {
			holder.tv_order_xie.setText("正常");
		} else {
			holder.tv_order_xie.setText(xiefei);
		}
		StationInfo starinfo = info.getStartStation();
		// Rows without a named station show no text there, so a recycled view drops the last one.
		if (starinfo != null && !StringUtil.isEmpty(starinfo.getName())) {
			holder.tv_order_chufadi.setText(starinfo.getCityName()
					+ starinfo.getCountyName() + starinfo.getName());
		} else {
			holder.tv_order_chufadi.setText("");
		}
		StationInfo endinfo = info.getEndStation();
		if (endinfo != null && !StringUtil.isEmpty(endinfo.getName())) {
			holder.tv_order_mudidi.setText(endinfo.getCityName()
					+ endinfo.getCountyName() + endinfo.getName());
		} else {
			holder.tv_order_mudidi.setText("");
		}

		// The icon is loaded only when the order has an icon address; Picasso fetches it and sets
		// it into the head view.
		String iconurl = datas_order.get(position).getShipperIcons();
		
			if (iconurl!=null) {
				Picasso.with(mContext)
						.load(iconurl)
						.into(holder.iv_order_head);
			}
		
		return convertView;
	}

	public void upateList(List<Orders> list) {
		this.datas_order.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Empties the list without calling notifyDataSetChanged, so the rows on screen change only
	 * after a later redraw such as upateList.
	 */
	public void clearListView() {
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
