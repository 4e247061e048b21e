/*
 * Shows provinces with their cities in an expandable list and opens a supply screen for the tapped
 * city. When the view is built, a background thread loads the cached province list, or an empty
 * list, and posts to getDataHandler, which builds the adapter on the handler's thread.
 * canLoad(true) then asks the server for the city list, and a successful reply replaces
 * provinceInfos, updates the adapter if it exists and writes the list back to the cache.
 * provinceInfos is shared by the thread, the handler, the reply and both click listeners, which
 * index into it by group and child position.
 */
package com.telnotix.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.telnotix.driver.BaseFragment;
import com.telnotix.driver.R;
import com.telnotix.driver.activity.Ac_Search;
import com.telnotix.driver.activity.ProvincialORCitySupplyActivity;
import com.telnotix.driver.adapter.CitySelectAdapter;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.ProvinceInfo;
import com.telnotix.driver.listener.CustomChildListener;
import com.telnotix.driver.listener.CustomListener;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.SPUtils;
import com.telnotix.driver.utils.Umeng;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Fg_CitySelect extends BaseFragment implements HttpDataHandlerListener, View.OnClickListener{
	private List<ProvinceInfo> provinceInfos;//省市
	private ExpandableListView lv_city;
	private CitySelectAdapter citySelectAdapter;
	private LoadingDialog dialog;
	private RelativeLayout lay_search;//搜索条
	/**
	 * Created as a field during fragment construction; the no-argument Handler binds to that
	 * thread's Looper, so the adapter is built there. The message contents are ignored: each
	 * message rebuilds the adapter from whatever provinceInfos holds.
	 */
	private Handler getDataHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			citySelectAdapter = new CitySelectAdapter(getActivity(), provinceInfos, parentClick, childClick);
			lv_city.setAdapter(citySelectAdapter);
			super.dispatchMessage(msg);
		};
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fg_cityselect, null);
		initView(view);
		return view;
	}

	/**
	 * Sends nothing when getBaseActivity() returns null; canLoad passes a null dialog here.
	 */
	private void getCity(final LoadingDialog dialog) {
		if(getBaseActivity() != null)
			getBaseActivity().sendRequest(dialog, UrlConstant.FIND_CITY_LIST, new ParamsService().s40082(getBaseActivity().tokenId, getBaseActivity().tokenTel), this);
	}

	private void initView(View view) {
		dialog = new LoadingDialog(getActivity());
		lv_city = (ExpandableListView) view.findViewById(R.id.lv_city);
		lv_city.setGroupIndicator(null);//去掉自带默认的一个小箭头
		// Reads the cache off the calling thread; readObject is called twice, once to test for
		// null and once to use.
		new Thread(){
			@Override
			public void run() {
				if (SPUtils.readObject(getBaseActivity(),"cityList")!=null) {
					provinceInfos =(List<ProvinceInfo>)SPUtils.readObject(getBaseActivity(),"cityList");
				}else{
					provinceInfos =new ArrayList<ProvinceInfo>();
				}
				// Posts only after provinceInfos is set, so the handler never builds the adapter
				// on a null list from this path.
				getDataHandler.sendEmptyMessage(1);
				super.run();
			}
		}.start();
		lay_search=(RelativeLayout) view.findViewById(R.id.lay_search);
		lay_search.setOnClickListener(this);
	}

	private CustomListener parentClick = new CustomListener() {

		@Override
		public void onItemClick(View view, int position) {
			// Walks every group: the tapped one toggles and each other one collapses, so at most
			// one province stays open. Example: groups 0 to 2 with 0 open; tapping 2 collapses 0
			// and 1 and expands 2.
			for (int i = 0; i < citySelectAdapter.getGroupCount(); i++) {
				if (i == position) {

					if (lv_city.isGroupExpanded(position)) {
						lv_city.collapseGroup(position);
					}else{
						lv_city.expandGroup(position);
					}

				}else {
					lv_city.collapseGroup(i);
				}
			}
		}
	};

	private CustomChildListener childClick = new CustomChildListener() {
		@Override
		public void onItemClick(View v, int parentPosition, int childPosition) {
			// Child and province ids must parse as long (Long.parseLong throws otherwise): both go on
			// as longs.
			ProvinceInfo cityInfo = provinceInfos.get(parentPosition).getChildList().get(childPosition);
			ProvinceInfo provinceInfo = provinceInfos.get(parentPosition);
			long cityId = Long.parseLong(cityInfo.getAddressInfo().getId());
			String directionId = provinceInfo.getAddressInfo().getId();
			// The two names are joined with no separator between them.
			String name_sheng=provinceInfo.getAddressInfo().getName()+cityInfo.getAddressInfo().getName();
			Intent intent=new Intent(getActivity(),ProvincialORCitySupplyActivity.class);
			intent.putExtra("directionId", Long.parseLong(directionId));
			intent.putExtra("name_sheng", name_sheng);
			intent.putExtra("EQ_cityId", cityId);
			startActivity(intent);
		}
	};

	@Override
	public void setHandlerData(int connectionId, Object data) throws JSONException {
		getBaseActivity().dismiss(dialog, data);
		switch (connectionId) {
			case UrlConstant.FIND_CITY_LIST:
				int status = IMap.getGFromResponse(data.toString());
				// Only status 1 with a non-null list changes the screen and the cache; any other
				// reply leaves the list already shown.
				if (status==1) {
					List<ProvinceInfo> cityList= IMap.getLFromResponse(data.toString(), ProvinceInfo.class);
					if (cityList!=null) {
						provinceInfos=cityList;
						// citySelectAdapter is created through the handler after the cache thread
						// finishes; if this response comes first, the handler builds it later from
						// provinceInfos.
						if (citySelectAdapter != null) citySelectAdapter.setList(provinceInfos);
						// The cache is written after the adapter update, so the next view creation
						// starts from this server list.
						SPUtils.saveObject(getBaseActivity(), "cityList", provinceInfos);
					}
				}
				break;
			default:
				break;
		}
	}

	public void canLoad(boolean isCan) {
		if (isCan) getCity(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lay_search:
				// The search tap is recorded through Umeng before the search screen opens.
				Umeng.getInstance().setMap(getContext(), "lay_search");
				getBaseActivity().openActivity(Ac_Search.class);
				break;
		}
	}
}
