/*
 * Shows AddressInfo names as radio buttons and keeps one selected flag per row in a Vector the
 * same length as the data. A click only reports the row's item and position to the TransView
 * callback. The caller then calls changeState to flip flags, in multi-choice or single-choice mode
 * as set in the constructor. update_list swaps the contents and resets every flag.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.telnotix.driver.R;
import com.telnotix.driver.entity.AddressInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * @Description 选择省或者全国的适配器，这个适配器根据Activity中传过来的多选标记bMulti判断是多选还是单选
 */
public class AlrunProvincialAdapter extends BaseAdapter {

	private List<AddressInfo> datas_supply_all;
	private LayoutInflater inflater;
	private Context mcontext;
	private TransView transView;
	/**
	 * One flag per row, at the same index as the data; getView reads it to set each button's
	 * checked state.
	 */
	private Vector<Boolean> isSeclecteds = new Vector<Boolean>();
	/**
	 * Row last toggled in single-choice mode; -1 means none yet.
	 */
	private int lastPosition = -1;
	private boolean multiChoose; //Activity中传过来的多选标记

	public AlrunProvincialAdapter(Context context,
			List<AddressInfo> datas_supply_all,boolean isMulti) {
		this.mcontext = context;
		inflater = LayoutInflater.from(mcontext);
		this.multiChoose = isMulti;
		this.datas_supply_all = datas_supply_all;
		if (this.datas_supply_all == null) {
			this.datas_supply_all = new ArrayList<AddressInfo>();
		}
		for(int i = 0 ;i < this.datas_supply_all.size();i++){
			isSeclecteds.add(false);
		}
	}

	@Override
	public int getCount() {
		return datas_supply_all.size();
	}

	@Override
	public Object getItem(int position) {
		return datas_supply_all.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_alrun_province,
					null);
			holder = new ViewHolder();
			holder.btn_sheng = (RadioButton) convertView.findViewById(R.id.btn_sheng);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AddressInfo info = datas_supply_all.get(position);

		holder.btn_sheng.setText(info.getName());
		holder.btn_sheng.setChecked(isSeclecteds.get(position));
		// The listener is set again on every bind, so a recycled button reports this row's item
		// and position, not those of the row it showed before.
		holder.btn_sheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AlrunProvincialAdapter.this.transView != null) {

					transView.transView(info, position);
				}
			}
		});

		return convertView;

	}

	/**
	 * 接受数据更新界面
	 * 
	 * @param datas
	 */
	public void update_list(List<AddressInfo> datas) {
		datas_supply_all.clear();
		datas_supply_all.addAll(datas);
		// The flags start again unselected, one per new row, and no row is the last selected.
		isSeclecteds.clear();
		lastPosition = -1;
		for(int i = 0 ;i < datas_supply_all.size();i++){
			isSeclecteds.add(false);
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		private RadioButton btn_sheng;
	}

	public interface TransView {
		public void transView(AddressInfo info, int position);
	}

	public void setTransView(TransView transView) {
		this.transView = transView;
	}


	/**
	 * In multi-choice mode the row's flag flips with no redraw. In single-choice mode the previous
	 * row is cleared first, then this row flips and becomes the last one. With last at 2, a call
	 * for 5 clears 2 and selects 5; a second call for 5 clears 5 and flips it back on, so the row
	 * stays selected.
	 */
	public void changeState(int position) {
		if(multiChoose){
			isSeclecteds.setElementAt(!isSeclecteds.elementAt(position), position);
		}else{
			if(lastPosition!=-1){
				isSeclecteds.setElementAt(false, lastPosition);
				isSeclecteds.setElementAt(!isSeclecteds.elementAt(position), position);
				lastPosition = position;
				notifyDataSetChanged();
			}else{
				isSeclecteds.setElementAt(!isSeclecteds.elementAt(position), position);
				lastPosition = position;
				notifyDataSetChanged();
			}
		}

	}
}
