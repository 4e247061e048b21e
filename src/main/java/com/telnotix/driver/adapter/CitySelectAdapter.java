/*
 * Backs a two-level expandable list of provinces, where each province's children are the entries
 * of its child list. Every row shows a name and a produce count in parentheses. Group and child
 * rows are inflated once and reused, and each bind refills the row from the ProvinceInfo at its
 * position. Taps on a row's rootView go to the CustomListener for groups or to the
 * CustomChildListener for children, with the positions, rather than through the list's own
 * selection. setList swaps the whole province list and redraws.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.entity.ProvinceInfo;
import com.telnotix.driver.listener.CustomChildListener;
import com.telnotix.driver.listener.CustomListener;
import com.telnotix.driver.utils.Umeng;

import java.util.List;

public class CitySelectAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ProvinceInfo> provinceInfos;
    /**
     * Either listener may be null, and the matching click handler then does nothing.
     */
    private CustomListener parentClick;
    private  CustomChildListener childClick;

    public CitySelectAdapter(Context context, List<ProvinceInfo> provinceInfos, CustomListener parentClick, CustomChildListener childClick) {
        this.context = context;
        this.provinceInfos = provinceInfos;
        this.parentClick = parentClick;
        this.childClick = childClick;
    }

    @Override
    public int getGroupCount() {
        return provinceInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A province with an empty child list reports zero children, so expanding it shows nothing
        // beneath it.
        return provinceInfos.get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return provinceInfos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return provinceInfos.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child id repeats across groups, and hasStableIds reports
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A reused row skips inflation, but every view below is looked up and set again, so a
        // recycled row shows only the current province.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_parent, null);
        }
        LinearLayout rootView = (LinearLayout) convertView.findViewById(R.id.rootView);

        ProvinceInfo provinceInfo = provinceInfos.get(groupPosition);

        TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
        TextView tv_provinceName = (TextView) convertView.findViewById(R.id.tv_provinceName);
        ImageView img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
        // The arrow image follows the expansion state the list passes in, so it flips when a group
        // opens or closes.
        if (isExpanded){
            img_arrow.setBackgroundResource(R.drawable.ic_goods_all_open);
        }else {
            img_arrow.setBackgroundResource(R.drawable.ic_goods_all_closed);
        }
        tv_provinceName.setText(provinceInfo.getAddressInfo().getName());
        // For a produce count of 12 the count renders as "(12)".
        tv_count.setText("(" + provinceInfo.getProduceCount() + ")");


        // A fresh listener is attached on each bind and captures this call's groupPosition, so a
        // recycled row reports the group it now shows.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentClick != null){
                    parentClick.onItemClick(v,groupPosition);
                }
            }
        });




        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ProvinceInfo provinceInfo = provinceInfos.get(groupPosition).getChildList().get(childPosition);

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_child, null);
        }

        LinearLayout rootView = (LinearLayout) convertView.findViewById(R.id.rootView);
        View line = convertView.findViewById(R.id.line);
        // The divider line shows only under the last child of a group. In a group of three
        // children, positions 0 and 1 hide it and position 2 shows it. INVISIBLE keeps the line's
        // space, so all child rows stay the same height.
        if (childPosition != provinceInfos.get(groupPosition).getChildList().size()-1){

            line.setVisibility(View.INVISIBLE);
        }else {

            line.setVisibility(View.VISIBLE);
        }
     // Records the event under the key "item_city_parent", then forwards the tap with both
     // positions.
     rootView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             //友盟事件统计
             Umeng.getInstance().setMap(context,"item_city_parent");
             if (childClick != null){
                 childClick.onItemClick(v,groupPosition,childPosition);
             }

         }
     });

        TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
        TextView tv_provinceName = (TextView) convertView.findViewById(R.id.tv_provinceName);
        tv_count.setText("(" + provinceInfo.getProduceCount() + ")");
        tv_provinceName.setText(provinceInfo.getAddressInfo().getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report that they cannot be selected, so the app sees a child tap only through
        // the rootView listener.
        return false;
    }

    public void setList(List<ProvinceInfo> data) {
        // The adapter keeps the reference rather than a copy, so later edits to the caller's list
        // appear after the next notify.
        this.provinceInfos = data;
        this.notifyDataSetChanged();
    }
}
