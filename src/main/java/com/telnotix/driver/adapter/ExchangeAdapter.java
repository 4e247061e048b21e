/*
 * Lists credit redemption records, each with its description, its date, the credits spent shown as
 * negative, and a claim control. A record whose status is "2" shows as already claimed and ignores
 * taps. Any other status shows a green claim button that opens AccomplishActivity with the
 * record's order number. Records are appended page by page through upateList and removed with
 * clearListView.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.activity.AccomplishActivity;
import com.telnotix.driver.entity.CreditConsume;
import com.telnotix.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换列表适配器
 *
 */
public class ExchangeAdapter extends BaseAdapter {
	private List<CreditConsume> datas;
	private LayoutInflater inflater;
	private boolean islingqu = false;

	private Context mcon;

	public ExchangeAdapter(Context context) {
		mcon = context;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<CreditConsume>();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public CreditConsume getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The record is final so that the claim button's listener can read it when tapped.
		final CreditConsume consume = datas.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_exchange, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_jifeng = (TextView) convertView
					.findViewById(R.id.tv_jifeng);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_lingqu = (TextView) convertView
					.findViewById(R.id.tv_lingqu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(consume.getDescription());
		long time = consume.getTimestamp();
		// Formats the timestamp as month and day followed by hour and minute.
		holder.tv_time.setText(TimeUtils.getSureTime("MM月dd日   HH:mm", time));
		// A record worth 50 credits shows as "-50".
		holder.tv_jifeng.setText("-" + consume.getCredits());
		if (consume.getStatus().equals("2")) {
			// Each branch sets the listener, background, text and colour, so a recycled row
			// keeps nothing of the record it showed before.
			holder.tv_lingqu.setOnClickListener(null);
			holder.tv_lingqu.setBackground(null);
			holder.tv_lingqu.setText("已领取");
			holder.tv_lingqu.setTextColor(mcon.getResources().getColor(
					R.color.yilingqu));
		} else {
			holder.tv_lingqu.setBackgroundResource(R.drawable.btn_green);
			holder.tv_lingqu.setText("领取");
			holder.tv_lingqu.setTextColor(mcon.getResources().getColor(
					android.R.color.white));
			// The listener captures this bind's record and sends its orderNum under the "orderNum"
			// extra.
			holder.tv_lingqu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					it.setClass(mcon, AccomplishActivity.class);
					it.putExtra("orderNum", consume.getOrderNum());
					mcon.startActivity(it);
				}
			});
		}
		return convertView;
	}

	/**
	 * 列表更新
	 */
	public void upateList(List<CreditConsume> list) {
		datas.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * 清空列表数据
	 */
	public void clearListView() {
		// Only clears the data: unlike upateList it does not notify, so the old rows stay on
		// screen until the next notifyDataSetChanged.
		datas.clear();
	}

	class ViewHolder {
		private TextView tv_name;
		private TextView tv_jifeng;
		private TextView tv_time;
		private TextView tv_lingqu;
	}
}
