/*
 * Shows a paged list of orders fetched with request 30004, with pull-down to reload page 1 and
 * pull-up to fetch the next page. getData sends the request through the base activity with the
 * token id and tel, and setHandlerData takes the reply, replaces or appends rows, and calls
 * judgement to set which pull directions stay on. The page field is shared state: the pull
 * handlers and canLoad set it before each request, and the reply reads it to choose between
 * replace and append. Nothing is fetched until canLoad(true) or a pull.
 */
package com.telnotix.driver.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telnotix.driver.BaseFragment;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.OrderAdapter;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.Orders;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Fg_Cancel extends BaseFragment implements HttpDataHandlerListener,View.OnClickListener,PullToRefreshBase.OnRefreshListener2{
	private PullToRefreshListView lv_order;
	private List<Orders> datas_order_daying;
	private OrderAdapter orderAdapter;
	private LoadingDialog dialog;
    private int page = 1;
    private int totalPage;
    private RelativeLayout rl_order_empty_data;//订单为空

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fg_cancel, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		dialog = new LoadingDialog(getActivity());
		lv_order = (PullToRefreshListView) view.findViewById(R.id.lv_order);
		rl_order_empty_data = (RelativeLayout) view.findViewById(R.id.rl_order_empty_data);
		// getLoadingLayoutProxy(false, true) selects only the end (pull-up) loading layout, so
		// these four labels change the load-more footer, not the pull-down header.
		lv_order.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
		lv_order.getLoadingLayoutProxy(false, true).setPullLabel("");
		lv_order.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		lv_order.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
		initData();
		initListener();
	}



	private void initListener() {
		lv_order.setOnRefreshListener(this);
	}

	/**
	 * The adapter starts on an empty list; each successful reply hands it the current list through
	 * setList.
	 */
	private void initData(){
		datas_order_daying = new ArrayList<Orders>();
		orderAdapter = new OrderAdapter(getActivity(), datas_order_daying);
		lv_order.setAdapter(orderAdapter);
	}

	@Override
	public void setHandlerData(int connectionId, Object data) throws JSONException {
		// The dialog and the refresh spinner are stopped before any parsing, so they end even for
		// an empty or failed reply.
		getBaseActivity().dismiss(dialog, data);
		lv_order.onRefreshComplete();
		int status = IMap.getGFromResponse(data.toString());
		switch (connectionId) {
			case 30004:
				Log.v("已打印拿到的数据",data.toString());
				List<Orders> list = IMap.getLFromResponse(data.toString(),Orders.class);
				// totalPage is reread from every reply and is only used by judgement.
				totalPage = IMap.getUFromResponse(data.toString());
				// An empty or failed later page keeps the rows on screen and takes page back; only
				// page 1 shows the empty view.
				if (status == 1 && list != null && list.size() > 0) {
					if (page == 1) {
						// Page 1 takes the reply's list object itself; later pages append into it,
						// so that list must accept addAll.
						datas_order_daying = list;
					} else {
						datas_order_daying.addAll(list);
					}
					rl_order_empty_data.setVisibility(View.GONE);
					lv_order.setVisibility(View.VISIBLE);
					orderAdapter.setList(datas_order_daying);
					judgement();
				} else if (page > 1) {
					page--;
				} else {
					rl_order_empty_data.setVisibility(View.VISIBLE);
					lv_order.setVisibility(View.GONE);
				}
				break;
		}
	}

	/**
	 * Only the last page turns pull-up off. Example: totalPage 3 and page 3 gives PULL_FROM_START,
	 * page 2 gives BOTH; only exact equality switches it.
	 */
	public void judgement() {
		if(totalPage == page)
			lv_order.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		else
			lv_order.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * The page parameter shadows the field; the reply comes back to setHandlerData because this
	 * fragment is passed as the listener.
	 */
	public void getData(int page){
		getBaseActivity().sendRequest(dialog, 30004, new ParamsService().s30004(getBaseActivity().tokenId, getBaseActivity().tokenTel,page), this);
	}

	public void canLoad(boolean isCan) {
		// Starts again from page 1, so the reply replaces the list and the next pull-up asks for
		// page 2.
		if (isCan) {
			page = 1;
			getData(page);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		getData(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Page is advanced before the request; a reply without rows or success takes it back.
		page++;
		getData(page);
	}


}
