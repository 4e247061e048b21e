/*
 * Shows friends as checkable rows with a name and a phone number, and puts a letter header above
 * the first row of each pinyin initial. Row taps go to a SeclectedListener along with the row's
 * checkbox, its FriendsInfo and its position. The adapter never toggles the checkbox itself; it
 * redraws the check from isSelect on each bind. updateList refills the held list in place, while
 * setList swaps in another list.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.entity.FriendsInfo;
import com.telnotix.driver.entity.User;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter {

	private List<FriendsInfo> mContacts;
	private LayoutInflater inflater;

	private SeclectedListener sListener;

	public  ContactAdapter(Context context, List<FriendsInfo> contacts) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.mContacts = contacts;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (mContacts == null)
			mContacts = new ArrayList<FriendsInfo>();

	}

	@Override
	public int getCount() {
		return mContacts.size();
	}

	@Override
	public FriendsInfo getItem(int position) {
		return mContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void updateList(List<FriendsInfo> contacts) {
		// Clears and refills the held list object itself, so the list passed to the constructor
		// changes too.
		this.mContacts.clear();
		this.mContacts.addAll(contacts);
		this.notifyDataSetChanged();

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		FriendsInfo info = mContacts.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_leading, null);
			holder.checkBox_contact = (CheckBox) convertView.findViewById(R.id.checkBox_contact);
			holder.tv_contactphone = (TextView)convertView.findViewById(R.id.tv_contactphone);
			holder.tv_contactname = (TextView)convertView.findViewById(R.id.tv_contactname);
			holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_contactname.setText(info.getName());
		// The check is set in both branches, so a recycled row drops the previous contact's state.
		if(info.isSelect()){
			holder.checkBox_contact.setChecked(true);
		}else{
			holder.checkBox_contact.setChecked(false);
		}

		// The header shows only on the first row whose initial matches this one. For initials A,
		// A, B, headers appear at positions 0 and 2, so rows sharing an initial need to be
		// adjacent for one header to head them all.
		int selection = info.getFirstPinYin().charAt(0);
		int positionForSelection = getPositionForSelection(selection);
		if (position == positionForSelection) {
			holder.tv_tag.setVisibility(View.VISIBLE);
			holder.tv_tag.setText(info.getFirstPinYin());
		} else {
			holder.tv_tag.setVisibility(View.GONE);
		}
		User user = info.getUser();
		// The phone text is set only when a user is attached.
		if (user != null){
			holder.tv_contactphone.setText(user.getTel());
		}

		// A new listener is made on each bind, carrying this row's holder, info and position.
		convertView.setOnClickListener(new ContactOnClickListener(holder,info,position));
		return convertView;
	}

	class ViewHolder {
		CheckBox checkBox_contact;
		TextView tv_tag;
		TextView tv_contactphone;
		TextView tv_contactname;
	}

	private class ContactOnClickListener implements View.OnClickListener {
		private ViewHolder mHolder;
		private FriendsInfo info;
		private int position;

		public ContactOnClickListener(ViewHolder holder, FriendsInfo info, int position) {
			mHolder = holder;
			this.info = info;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(sListener != null){
				sListener.onItemClick(mHolder.checkBox_contact,info,position);
			}
		}
	}
	public interface SeclectedListener {
		public void onItemClick(CheckBox checkBox_contact, FriendsInfo user, int postion);
	}
	public void setSeclectedListener(SeclectedListener l) {
		sListener = l;
	}

	public void setList(List<FriendsInfo> friendsInfos){
		// The adapter keeps the given reference itself, unlike updateList, which copies into the
		// held list.
		this.mContacts = friendsInfos;
		this.notifyDataSetChanged();
	}
	/**
	 * Scans in order and returns the index of the first contact whose upper-cased first pinyin
	 * letter equals selection. It returns -1 for an empty list or when nothing matches, and each
	 * call costs one pass over the list.
	 */
	public int getPositionForSelection(int selection) {
		if (mContacts == null || mContacts.size() == 0)
			return -1;

		for (int i = 0; i < mContacts.size(); i++) {
			char first = mContacts.get(i).getFirstPinYin().toUpperCase().charAt(0);
			if (first == selection) {
				return i;
			}
		}
		return -1;
	}
}
