/*
 * Lists DriverFriendsInfo entries, one row per friend, showing the linked user's name and phone on
 * rows of alternating color. Data loads in two ways: update_list copies entries into the held list
 * in place, while setList makes the given list the held one. getPositionForSelection scans that
 * same list by each entry's first pinyin letter, so a caller can move to the first friend under a
 * letter.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.entity.DriverFriendsInfo;
import com.telnotix.driver.entity.User;

import java.util.ArrayList;
import java.util.List;

public class MyShuhuozhuAdapter extends BaseAdapter {
    private Context context;
    private List<DriverFriendsInfo> data;

    public MyShuhuozhuAdapter(Context context, List<DriverFriendsInfo> list) {
        this.context = context;
        data = list;
        if (data == null) {
            data = new ArrayList<DriverFriendsInfo>();
        }
    }

    /**
     * The held list, which may be the one given to the constructor, is cleared and refilled rather
     * than swapped, so any other holder of that list sees the new entries.
     */
    public void update_list(List<DriverFriendsInfo> lists) {
        data.clear();
        data.addAll(lists);
        notifyDataSetChanged();
    }

    /**
     * From then on, update_list clears and refills the list given here.
     */
    public void setList(List<DriverFriendsInfo> lists) {
        data = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DriverFriendsInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DriverFriendsInfo friendInfo = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_myshuhuozhu, null);
            holder.tv_myshuhuozhu_name = (TextView) convertView.findViewById(R.id.tv_myshuhuozhu_name);
            holder.tv_myshuhuozhu_phone = (TextView) convertView.findViewById(R.id.tv_myshuhuozhu_phone);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Resources re = context.getResources();
        // Even positions use the back color and odd ones white.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(re.getColor(R.color.back));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }

        // The tag TextView is hidden on every row, whatever the entry.
        holder.tv_tag.setVisibility(View.GONE);
        User user = friendInfo.getUser();
        // With no linked user the name and phone are cleared, so a recycled view shows neither of
        // the friend it showed before.
        if (user != null) {
            holder.tv_myshuhuozhu_name.setText(user.getName());
            holder.tv_myshuhuozhu_phone.setText(user.getTel());
        } else {
            holder.tv_myshuhuozhu_name.setText("");
            holder.tv_myshuhuozhu_phone.setText("");
        }

        return convertView;
    }

    /**
     * Returns the first index whose upper-cased first pinyin character equals selection, or -1 if
     * there is none.
     */
    public int getPositionForSelection(int selection) {
        for (int i = 0; i < data.size(); i++) {
            // A char is compared with the int selection by code point, e.g. selection 'A' (65)
            // matches a pinyin starting with "a" once upper-cased; an empty pinyin throws.
            char first = data.get(i).getFirstPinYin().toUpperCase().charAt(0);
            if (first == selection) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder {
        private TextView tv_myshuhuozhu_name;
        private TextView tv_myshuhuozhu_phone;
        private TextView tv_tag;
        private ImageView iv_call;
    }
}
