/*
 * Shows notification messages held as maps, one row per map, reading the "title", "content" and
 * "noti_time" keys into three TextViews. The list is held by reference, with null replaced by an
 * empty list. getData hands back that same list, so a caller can change it and then call
 * notifyDataSetChanged. Rows are recycled through a MessageHolder kept in the view tag.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.driver.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> mData;

    public MessageAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        if (list == null) {
            mData = new ArrayList<HashMap<String, Object>>();
        } else {
            mData = list;
        }
    }

    public ArrayList<HashMap<String, Object>> getData() {
        return mData;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String, Object> mapItem = mData.get(position);
        MessageHolder holder = null;
        if (convertView == null) {
            holder = new MessageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message, null);
            holder.mName = (TextView) convertView.findViewById(R.id.mName);
            holder.nTime = (TextView) convertView.findViewById(R.id.nTime);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }
        // String.valueOf turns a missing key or a null value into the text "null" rather than
        // throwing, and turns any other object into its toString.
        holder.mName.setText(String.valueOf(mapItem.get("title")));
        holder.content.setText(String.valueOf(mapItem.get("content")));
        holder.nTime.setText(String.valueOf(mapItem.get("noti_time")));

        return convertView;
    }


    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    public static class MessageHolder {
        TextView mName;
        TextView nTime;
        TextView content;
    }
}
