/*
 * Shows a paged list of JointVO items fetched with request 40034 around the stored latitude and
 * longitude, with pull-down to reload and pull-up for the next page. loadTicketData sends the
 * request, setHandlerData replaces the list on page 1 or appends on later pages, and m_updata then
 * picks the pull mode from totalPage. canLoad fetches only while the list is empty, so showing an
 * already filled list again sends no request.
 */
package com.telnotix.driver.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnotix.driver.BaseFragment;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.TickentedFoodAdapter;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.JointVO;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Fg_Food extends BaseFragment implements PullToRefreshBase.OnRefreshListener2,HttpDataHandlerListener {
	private LoadingDialog dialog;
	private PullToRefreshListView lv_ticket;
	private int page = 1;
	private TickentedFoodAdapter tAdapter;
	private List<JointVO> tickets;// 票务
	/**
	 * Starts at 1 and is overwritten by every non-null 40034 reply.
	 */
	private int totalPage = 1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fg_food, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		dialog = new LoadingDialog(getActivity());
		lv_ticket = (PullToRefreshListView) view.findViewById(R.id.lv_food);
		initData();
	}

	private void initData() {
		tickets = new ArrayList<JointVO>();
		tAdapter = new TickentedFoodAdapter(getActivity(), tickets);
		lv_ticket.setAdapter(tAdapter);
		lv_ticket.setOnRefreshListener(this);
	}



	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		loadTicketData(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		page++;
		loadTicketData(page);
	}


	private void loadTicketData(int pageIndex) {
		// The fixed 2 is passed as given; the coordinates are read from AppSettings on every call.
		getBaseActivity().sendRequest(dialog, 40034, new ParamsService().s40034(getBaseActivity().tokenId, getBaseActivity().tokenTel,2, pageIndex, AppSettings.getLatitude(getBaseActivity()),AppSettings.getlongitude(getBaseActivity())), this);
	}

	@Override
	public void setHandlerData(int connectionId, Object data) throws JSONException {
		getBaseActivity().dismiss(dialog, data);
		lv_ticket.onRefreshComplete();
		// With null data only the dialog and spinner are stopped; the list and page stay
		// unchanged.
		if (data != null) {
			int status = IMap.getGFromResponse(data.toString());
			switch (connectionId) {
				case 40034:
					// Read before the status check, so a status 4 reply also updates totalPage.
					totalPage = IMap.getUFromResponse(data.toString());
					if (status == 1) {
						List<JointVO> list = IMap.getLFromResponse(data.toString(), JointVO.class);
						if (page == 1) {
							// Page 1 takes the reply's list object; later pages append into it, so
							// tickets then is that list.
							tickets = list;
						} else {
							tickets.addAll(list);
						}
						tAdapter.setList(tickets);
						m_updata();
					} else if(status==4){
						ToastUtils.show(getActivity(), "暂无数据");
						lv_ticket.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					break;
			}
		}
	}
	/**
	 * Example: totalPage 4 and page 4 allows only pull-down; page 3 allows both directions.
	 */
	public void m_updata(){
		if(page == totalPage){
			lv_ticket.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else{
			lv_ticket.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}


	public void canLoad(boolean isCan) {
		// After any page 1 reply, tickets is the reply's list, so an empty reply lets the next
		// canLoad(true) fetch again.
		if (isCan && tickets.size()==0) loadTicketData(1);
	}
}
