/*
 * Lists a user's saved routes in a swipe list. Each row names the route's end by province, city
 * and county and has a delete button that swiping reveals. BaseSwipeAdapter asks generateView for
 * a new row, which inflates the layout and stores a ViewHolder in its tag, then calls fillValues
 * to bind a route to that row. A delete removes the route from the held list, redraws, and sends
 * the route's id to the Handler given at construction with what set to 0. reset_data refills the
 * held list in place.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.entity.UserRoute;
import com.telnotix.refreshlistview.adapter.BaseSwipeAdapter;
import com.telnotix.refreshlistview.impl.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择常走路线的adapter
 */
public class MyAllrunAdapter extends BaseSwipeAdapter {

    private Context context;
    private List<UserRoute> lists;
    /**
     * Gets one message per delete tap, so it must be non-null whenever a delete can be tapped.
     */
    private Handler mHandler;

    public MyAllrunAdapter(Context con, List<UserRoute> list, Handler handler) {
        context = con;
        mHandler = handler;
        lists = list;
        if (lists == null) {
            lists = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public UserRoute getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies into the existing list rather than keeping the argument, so the caller's list stays
     * separate; the argument must not be null. It is copied before the clear, so it may also be
     * the list given to the constructor.
     */
    public void reset_data(List<UserRoute> lists) {
        List<UserRoute> routes = new ArrayList<>(lists);
        this.lists.clear();
        this.lists.addAll(routes);
        notifyDataSetChanged();
    }

    class ViewHolder {
        private SwipeLayout swipeLayout;
        private TextView tvshen;
        private LinearLayout ibdelete;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever its position.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        View convertView = LayoutInflater.from(context).inflate(R.layout.list_item_myallrun, null);
        holder.swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        holder.tvshen = (TextView) convertView.findViewById(R.id.name);
        holder.ibdelete = (LinearLayout) convertView.findViewById(R.id.btn_delete);

        convertView.setTag(holder);

        return convertView;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final UserRoute userRote = lists.get(position);
        Resources re = context.getResources();
        // Even rows get the back color and odd rows white; both branches set a color, so no
        // rebound row keeps a stale shade.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(re.getColor(R.color.back));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }
        // The listener captures the position and the route when the row is bound, and each bind
        // replaces it, so a tap acts on the row as it was last bound.
        holder.ibdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the open swipe before the route is removed and the list redraws.
                holder.swipeLayout.close();
                lists.remove(position);
                notifyDataSetChanged();

                Message msg = new Message();
                msg.obj = userRote.getId();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }
        });
        // The label uses the parts that are present: with city and county, e.g. "A-B-C"; with city
        // only, "A-B"; with no city, the province alone, even when a county is set.
        if (!TextUtils.isEmpty(userRote.getEndCity())) {
            if (!TextUtils.isEmpty(userRote.getEndCountyName())) {
                holder.tvshen.setText(userRote.getEndProvince() + "-" + userRote.getEndCity() + "-" + userRote.getEndCountyName());
            } else {
                holder.tvshen.setText(userRote.getEndProvince() + "-" + userRote.getEndCity());
            }
        } else {
            holder.tvshen.setText(userRote.getEndProvince());
        }
    }
}
