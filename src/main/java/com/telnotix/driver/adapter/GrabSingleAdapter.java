/*
 * Binds a list of DrvierOrderVO records to ListView rows, one row per order showing its time, day,
 * name, masked phone and masked car number. The adapter holds the list passed in, or an empty one
 * when that is null, and setList swaps in another list and asks the view to redraw. getView
 * inflates a row only when no recycled view is offered, and caches its five TextViews in a
 * viewHolder stored in the view tag so later calls reuse them.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.entity.DrvierOrderVO;
import com.telnotix.utils.StringUtil;
import com.telnotix.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class GrabSingleAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so changes to this list show up after the next
     * notifyDataSetChanged.
     */
    private List<DrvierOrderVO> yiqiangdan;


    public GrabSingleAdapter(Context context, List<DrvierOrderVO> yiqiangdan) {
        this.context = context;
        this.yiqiangdan = yiqiangdan;
        // A null list becomes an empty one, so getCount returns 0 rather than throwing.
        if (this.yiqiangdan == null) {
            this.yiqiangdan = new ArrayList<DrvierOrderVO>();
        }
    }

    @Override
    public int getCount() {
        return yiqiangdan.size();
    }

    @Override
    public Object getItem(int position) {
        return yiqiangdan.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id; nothing from the order itself is used.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DrvierOrderVO info = yiqiangdan.get(position);

        viewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_supply_details, null);
            holder = new viewHolder();
            holder.tvtime = (TextView) convertView.findViewById(R.id.tv_supply_details_time);
            holder.tvday = (TextView) convertView.findViewById(R.id.tv_supply_details_day);
            holder.tvname = (TextView) convertView.findViewById(R.id.tv_supply_details_name);
            holder.tvphone = (TextView) convertView.findViewById(R.id.tv_supply_details_phone);
            holder.tvcph = (TextView) convertView.findViewById(R.id.tv_supply_details_cph);
            // The holder rides on the row, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        // Time and day both come from the same order time, formatted by TimeUtils.getSureTime,
        // once with an hour-minute pattern and once with a month-day pattern.
        holder.tvtime.setText(TimeUtils.getSureTime("HH:mm", info.getOrderTime()));
        holder.tvday.setText(TimeUtils.getSureTime("MM月dd日", info.getOrderTime()));
        String cph = info.getCarNo();
        // Plate masking keeps the first three characters and the last one, e.g. "ABC1234" shows as
        // "ABC***4"; fewer than three characters throws.
        if (!StringUtil.isEmpty(cph)) {
            holder.tvcph.setText(cph.substring(0, 3) + "***" + cph.substring(cph.length() - 1));
        } else {
            holder.tvcph.setText("");
        }

        String name = info.getName();
        // An empty name or phone clears the text, as the plate does, so a recycled view shows
        // nothing of the previous order.
        if (!StringUtil.isEmpty(name)) {
            holder.tvname.setText(name);
        } else {
            holder.tvname.setText("");
        }
        String phone = info.getTel();
        if (!StringUtil.isEmpty(phone)) {
            // Phone masking keeps the first seven characters and the last one, e.g. "13812345678"
            // shows as "1381234****8"; fewer than seven characters throws.
            holder.tvphone.setText(phone.substring(0, 7) + "****" + phone.substring(phone.length() - 1));
        } else {
            holder.tvphone.setText("");
        }

        return convertView;
    }

    /**
     * Swaps in data as given, without copying and without a null check.
     */
    public void setList(List<DrvierOrderVO> data) {
        yiqiangdan = data;
        notifyDataSetChanged();
    }

    class viewHolder {
        private TextView tvtime;//时间
        private TextView tvday;//哪天
        private TextView tvname;//司机名字
        private TextView tvphone;//手机号
        private TextView tvcph;//车牌号
    }
}
