/*
 * Shows the items the user has exchanged for points as a paged list with pull-down refresh and
 * pull-up paging. The field page holds the current page, starting at 1. A pull-down or a later
 * resume resets it to 1, a pull-up adds one, and initData then requests that page. The response
 * arrives in setHandlerData, which fills the adapter and then uses the total page count to choose
 * which pull directions stay enabled.
 */
package com.telnotix.driver.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.ExchangeAdapter;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.CreditConsume;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshBase.Mode;
import com.telnotix.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.telnotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ExchangeActivity extends BaseActivity implements //
		OnRefreshListener2<ListView>, HttpDataHandlerListener {

	private PullToRefreshListView ptrListView;
	private ListView lv_message;
	private RelativeLayout rl_message_empty_data;
	/**
	 * Reassigned on every response, so it holds only the rows of the latest page. The adapter
	 * keeps its own accumulated rows.
	 */
	private List<CreditConsume> datas;
	private ExchangeAdapter mAdapter;
	private LoadingDialog dialog;
	private int page = 1;
	/**
	 * Set from every response, including ones for other connection ids.
	 */
	private int totalPage;

	@Override
	protected void onResume() {
		super.onResume();
		// dialog is only set in initView, so this skips the first onResume after onCreate, which
		// already requested data, and reloads from page 1 on every later return.
		if (dialog != null) {
			page = 1;
			initData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_message);
		initView();
		initListener();
		initData();
	}

	private void initData() {
		// The response comes back through setHandlerData with connectionId exchangeIntegration,
		// because this activity is passed as the listener.
		sendRequest(dialog, UrlConstant.exchangeIntegration,
				new ParamsService().s40067(userId, tokenId,
						tokenTel, page), this);
	}

	@Override
	public void initView() {
		setTitleName("已兑换物品");
		setLeftBg(R.drawable.image_return, "");
		dialog = new LoadingDialog(this);
		ptrListView = (PullToRefreshListView) findViewById(R.id.lv_message);
		// Both directions start enabled. setHandlerData narrows this to pull-down only once the
		// last page is loaded.
		ptrListView.setMode(Mode.BOTH);
		lv_message = ptrListView.getRefreshableView();
		rl_message_empty_data = (RelativeLayout) findViewById(R.id.rl_message_empty_data);
		datas = new ArrayList<CreditConsume>();
		mAdapter = new ExchangeAdapter(this);
		lv_message.setAdapter(mAdapter);
	}

	@Override
	public void initListener() {
		ptrListView.setOnRefreshListener(this);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		page = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up is only enabled while page is below totalPage, so this requests the next page,
		// and setHandlerData appends its rows.
		page = page + 1;
		initData();
	}

	/**
	 * Applies the same last-page rule that setHandlerData applies after each response.
	 */
	public void judgement() {
		if (totalPage == page) {
			ptrListView.setMode(Mode.PULL_FROM_START);
		} else {
			ptrListView.setMode(Mode.BOTH);
		}
	}

	@Override
	public void setHandlerData(int connectionId, Object data)
			throws JSONException {
		dismiss(dialog, data);
		// Ends the pull indicator whichever connection answered.
		ptrListView.onRefreshComplete();
		totalPage = IMap.getUFromResponse(data.toString());// 总页数
		if (connectionId == UrlConstant.exchangeIntegration) {
			datas = IMap.getLFromResponse(data.toString(), CreditConsume.class);
			Log.v("积分解析的数据", JSON.toJSONString(datas));
			// Page 1 clears the adapter first, so a refresh or a resume replaces the rows instead
			// of adding duplicates of them.
			if (page == 1) {
				mAdapter.clearListView();
				mAdapter.upateList(datas);
			} else {
				mAdapter.upateList(datas);
			}
		}

		// On the last page only pull-down stays enabled, e.g. totalPage 3 after the third page;
		// any other page, such as page 1 after a refresh, enables both again.
		if (totalPage == page) {
			ptrListView.setMode(Mode.PULL_FROM_START);
		} else {
			ptrListView.setMode(Mode.BOTH);
		}

	}
}
