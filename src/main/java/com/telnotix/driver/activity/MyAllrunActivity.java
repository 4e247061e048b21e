/*
 * Lists the driver's frequent destinations, lets the driver add one through a city picker and
 * delete one from a list row, and sends each action as a server request whose reply arrives in
 * setHandlerData. Loading passes the fetched routes to MyAllrunAdapter and shows or hides an
 * empty-data panel. Adding builds one UserRoute of type "1" from the picker wheels; on success it
 * sets the AppSettings add flag, broadcasts "refreshRun" within the app package and reloads.
 * Deletion starts in the adapter, which is handed mHandler and posts message 0 with the route id.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.MyAllrunAdapter;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.UserRoute;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.driver.weight.CityPickerDialog;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.refreshlistview.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyAllrunActivity extends BaseActivity implements
		HttpDataHandlerListener, XListView.IXListViewListener {

	private LoadingDialog dialog;

	private XListView listView;

	private RelativeLayout rl_myallrun_empty_data;

	private CityPickerDialog pickerDialog;

	private List<UserRoute> list = new ArrayList<UserRoute>();

	private MyAllrunAdapter adapter;
	
	//我的常跑地分页加载控制
	private int currentPage = 0;

	/**
	 * Receives delete requests from the adapter: message 0 carries the route id in obj, and the id
	 * is converted through its string form to a long, so obj must print as a plain integer.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				deleteOftenPlace(Long.valueOf(String.valueOf(msg.obj)));
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_my_allrun);
		initView();
		initListener();
		getOftenPlace();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is set after a successful add, so returning from another screen refetches the
		// list only in that case; otherwise the list stays as last loaded.
		if(AppSettings.getIsAddAlru(this)==true){
			getOftenPlace();
		}
	}

	private void getOftenPlace() {
		
		sendRequest(dialog, UrlConstant.get_ofen_place, new ParamsService()
				.s30015(tokenId, tokenTel, currentPage, userId), this);
		// currentPage stays 0: reset_data replaces the list, so every reload asks for the same
		// first page.
	}

	private void deleteOftenPlace(long eq_id) {
		sendRequest(dialog, UrlConstant.delete_ofen_place,
				new ParamsService().s30017(tokenId, tokenTel,
						eq_id), this);
	}

	@Override
	public void initView() {
		setTitleName("我的常跑地");
		setLeftBg(R.drawable.image_return, "");
		setRightBg(R.drawable.btn_actionbar, "添加", R.color.text);
		dialog = new LoadingDialog(this);
		listView = (XListView) findViewById(R.id.lv_myallrun);
		rl_myallrun_empty_data = (RelativeLayout) findViewById(R.id.rl_myallrun_empty_data);
		// Both pull gestures are off, so the list changes only through replies to getOftenPlace.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		// The adapter shares the list field and gets mHandler so that its rows can send delete
		// messages back to this activity.
		adapter = new MyAllrunAdapter(this, list, mHandler);
		listView.setAdapter(adapter);
		

	}

	@Override
	public void initListener() {

		rightBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new picker is built on each tap and kept in pickerDialog so that a successful
				// add reply can dismiss it.
				pickerDialog = new CityPickerDialog(MyAllrunActivity.this, R.style.dialog);

				pickerDialog.setCanceledOnTouchOutside(true);
				pickerDialog.show();
				pickerDialog.getTv_confirm().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								UserRoute userRoute = new UserRoute();
								// The province id is always parsed, but the city and district ids
								// are set only when the selected wheel entry has a non-empty id,
								// so a province-only route leaves those fields unset.
								userRoute
										.setEndProvinceId(Long.parseLong(pickerDialog.getProvinceBeens()
												.get(pickerDialog.getWheelView_province().getCurrentItem())
												.getId()));
								if(TextUtils.isEmpty(pickerDialog.getCityBeans().get(pickerDialog.getWheelView_city().getCurrentItem()).getId())){
									
								}else{
									userRoute
								.setEndCityId(Long.parseLong(pickerDialog.getCityBeans()
										.get(pickerDialog.getWheelView_city().getCurrentItem())
										.getId()));
								}
								if(TextUtils.isEmpty(pickerDialog.getDistrictBeans().get(pickerDialog.getWheelView_district().getCurrentItem()).getId())){
									
								}else{
									userRoute
								.setEndCountyId(Long.parseLong(pickerDialog.getDistrictBeans()
										.get(pickerDialog.getWheelView_district().getCurrentItem())
										.getId()));
								}
								userRoute.setUserId(userId);
								// The route is marked with type "1" and the current userId, and it
								// is wrapped in a one-element list because the add request takes a
								// list.
								userRoute.setType("1");
								List<UserRoute> uRotes = new ArrayList<UserRoute>();
								uRotes.add(userRoute);
								addAlrunPlace(uRotes);
							}
						});
				pickerDialog.getTv_cancel().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pickerDialog.dismiss();
							}
						});
			}

		});

	}

	@Override
	public void setHandlerData(int connectionId, Object data)
			throws JSONException {
		// Every reply first closes the loading dialog and stops both list indicators, whichever
		// request it answers.
		dismiss(dialog, data);
		listView.stopRefresh();
		listView.stopLoadMore();
		if (connectionId == UrlConstant.get_ofen_place) {
			List<UserRoute> uRotes = IMap.<UserRoute> getLFromResponse(
					data.toString(), UserRoute.class);

			// The empty panel follows the size of the fetched list, and reset_data then replaces
			// the adapter contents with it.
			if (uRotes.size() == 0) {
				rl_myallrun_empty_data.setVisibility(View.VISIBLE);
			} else {
				rl_myallrun_empty_data.setVisibility(View.GONE);
			}
			adapter.reset_data(uRotes);

		} else if (connectionId == UrlConstant.delete_ofen_place) {
			ToastUtils.show(this, "删除成功！");

			// The delete reply does not refetch: the panel is judged from the adapter count as it
			// stands, and setPackage limits the refreshRun broadcast to this app.
			if (adapter.getCount() == 0) {
				rl_myallrun_empty_data.setVisibility(View.VISIBLE);
			} else {
				rl_myallrun_empty_data.setVisibility(View.GONE);
			}
			Intent intent = new Intent();
			intent.setAction("refreshRun");
			intent.setPackage(getPackageName());
			this.sendBroadcast(intent);
			
		} else if(connectionId==UrlConstant.add_ofen_place){
			// Only a status code of 1 counts as success; any other value shows the failure toast
			// and leaves the picker open.
			int code = IMap.getGFromResponse(data.toString());
			if(code==1){
				ToastUtils.show(this, "添加成功！");
				AppSettings.setIsAddAlru(this, true);
				Intent intent = new Intent();
				intent.setAction("refreshRun");
				intent.setPackage(getPackageName());
				this.sendBroadcast(intent);
				if(pickerDialog!=null){
					pickerDialog.dismiss();
				}
				//更新列表
				getOftenPlace();
			}else{
				ToastUtils.show(this, "添加失败！");
			}
		}
	}

	/**
	 * Left empty because initView disables both pull gestures.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * 添加常跑点
	 * 
	 * @param places
	 *            常跑路线
	 */
	private void addAlrunPlace(List<UserRoute> places) {
		// The reply is handled in setHandlerData under add_ofen_place, which reports the result
		// and reloads the list on success.
		sendRequest(dialog, UrlConstant.add_ofen_place, new ParamsService()
				.s30016(tokenId, tokenTel, userId, places), this);
	}
}
