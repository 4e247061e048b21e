/*
 * Shows a paged order list fetched with request UrlConstant.putasealon, with pull-down to reload
 * page 1 and pull-up to fetch the next page. getData sends the request with page, token id and
 * tel; setHandlerData parses the reply, replaces the rows on page 1 or appends on later pages, and
 * calls judgement to choose the pull modes. The page field is shared between the pull handlers,
 * canLoad and the reply, which reads it to decide between replace and append. No request is sent
 * until canLoad(true) or a pull.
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
import com.telnotix.driver.constants.UrlConstant;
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

public class Fg_Complete extends BaseFragment implements HttpDataHandlerListener,View.OnClickListener,PullToRefreshBase.OnRefreshListener2{
	private LoadingDialog dialog;

	private PullToRefreshListView lv_order;
	private List<Orders> datas_order_daying;
	private OrderAdapter orderAdapter;
	private int page = 1;
	private int totalPage;
	private RelativeLayout rl_order_empty_data;//订单为空

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fg_complete, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		dialog = new LoadingDialog(getActivity());
		lv_order = (PullToRefreshListView) view.findViewById(R.id.lv_order);
		rl_order_empty_data = (RelativeLayout) view.findViewById(R.id.rl_order_empty_data);
		
		//下拉刷新和加载更多的文字改变
		lv_order.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
		// Like the line above, the (false, true) proxy targets only the pull-up end layout.
		lv_order.getLoadingLayoutProxy(false, true).setPullLabel("");
		//刷新时显示的字段
		lv_order.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		lv_order.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");//设置上提刷新标签 

		initData();
		initListener();
	}



	private void initListener() {
		lv_order.setOnRefreshListener(this);
	}

	/**
	 * The adapter starts on an empty list; later replies give it the current list through setList.
	 */
	private void initData(){
		datas_order_daying = new ArrayList<Orders>();
		orderAdapter = new OrderAdapter(getActivity(), datas_order_daying);
		lv_order.setAdapter(orderAdapter);
	}

	@Override
	public void setHandlerData(int connectionId, Object data) throws JSONException {
		// Dialog and spinner end before parsing, so they stop even when the reply has no rows.
		getBaseActivity().dismiss(dialog, data);
		lv_order.onRefreshComplete();
		int status = IMap.getGFromResponse(data.toString());
		switch (connectionId) {
			case UrlConstant.putasealon:
				Log.v("已打印拿到的数据",data.toString());
				List<Orders> list = IMap.getLFromResponse(data.toString(),Orders.class);
				// totalPage comes from every reply and is only read by judgement.
				totalPage = IMap.getUFromResponse(data.toString());
				// A failed or empty later page keeps the rows on screen and takes page back; only
				// page 1 shows the empty view.
				if (status == 1 && list != null && list.size() > 0) {
					if (page == 1) {
						// Page 1 keeps the reply's own list object; later pages call addAll on it,
						// so it must accept additions.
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
	 * Pull-up is switched off only when page equals totalPage. Example: totalPage 2 and page 2
	 * gives PULL_FROM_START; page 1 gives BOTH.
	 */
	public void judgement() {
		if(totalPage == page)
			lv_order.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		else
			lv_order.setMode(PullToRefreshBase.Mode.BOTH);
	}

	public void getData(int page){
		// This s30004 overload takes page first, then token id and tel; the reply returns to
		// setHandlerData through this listener.
		getBaseActivity().sendRequest(dialog, UrlConstant.putasealon, new ParamsService().s30004(page, getBaseActivity().tokenId, getBaseActivity().tokenTel), this);
	}

	public void canLoad(boolean isCan) {
		// Starts again from page 1, so the reply replaces the list.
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
		// Page is increased before the request; a reply without rows or success undoes it.
		page++;
		getData(page);
	}
}
