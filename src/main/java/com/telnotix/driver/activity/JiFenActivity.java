/*
 * Shows the user's points balance in a list header, with the point records below it, loaded page
 * by page through pull-up only. loadData reads the balance from the launching intent and requests
 * page 1. Each response arrives in setHandlerData, which replaces the list on page 1 and appends
 * to it on later pages, then hands the list to the adapter. The pull mode is switched off on an
 * empty first page or on the last page. The right button opens an explanation page in
 * WebBrowserActivity.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.JiFenAdapter;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.IntegralInfo;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.telnotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class JiFenActivity extends BaseActivity implements
		HttpDataHandlerListener, OnRefreshListener2<ListView>,
		OnClickListener {
	private PullToRefreshListView ptrListView;
	private ListView mListView;
	private RelativeLayout rl_jifen_empty_data;
	private JiFenAdapter jfAdapter;
	private List<IntegralInfo> list;
	private int page = 1;
	/**
	 * Taken from each findAllIntegral response and compared with page to decide whether more pages
	 * exist.
	 */
	private int totalPage;
	private LoadingDialog dialog;
	private TextView tv_jifen_balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_jifen);
		initView();
		initListener();
		loadData();
	}

	private void loadData() {
		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with a bundle holding IMap.INTEGRAL.
		Bundle pBundle = getIntent().getExtras();
		tv_jifen_balance.setText(pBundle.getString(IMap.INTEGRAL));
		// page is still 1 here, so this is the first-page request.
		sendRequest(dialog, UrlConstant.findAllIntegral, new ParamsService()
				.s40008(page, tokenId, tokenTel, userId), this);
		// Until page 1 arrives the empty-state view follows the balance text being "0"; the rows
		// of page 1 then decide it.
		if (!tv_jifen_balance.getText().equals("0")) {
			rl_jifen_empty_data.setVisibility(View.GONE);
		} else {
			rl_jifen_empty_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initView() {
		setTitleName("积分");
		setLeftBg(R.drawable.image_return, "");
		setRightBg(R.drawable.btn_actionbar, "说明", R.color.text);
		dialog = new LoadingDialog(this);
		ptrListView = (PullToRefreshListView) findViewById(R.id.lv_jifen);
		mListView = ptrListView.getRefreshableView();
		mListView.setHeaderDividersEnabled(false);
		View headView = mInflater.inflate(R.layout.head_jifen, null);
		// The header is added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(headView);
		tv_jifen_balance = (TextView) headView
				.findViewById(R.id.tv_jifen_balance);
		rl_jifen_empty_data = (RelativeLayout) findViewById(R.id.rl_jifen_empty_data);
		list = new ArrayList<IntegralInfo>();
		jfAdapter = new JiFenAdapter(this, list);
		mListView.setAdapter(jfAdapter);
	}

	@Override
	public void initListener() {
		rightBt.setOnClickListener(this);
		ptrListView.setOnRefreshListener(this);
		// Only pull-up is enabled, which matches the empty onPullDownToRefresh.
		ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBt:
			Intent intent = new Intent(this, WebBrowserActivity.class);
			intent.putExtra("action_key", "action_key_integral");

			intent.putExtra(
					WebBrowserActivity.URL,
					"http://files.example/android_driver/integral.html");
			startActivity(intent);
			break;
		}
	}

	@Override
	public void setHandlerData(int connectionId, Object data)
			throws JSONException {
		ptrListView.onRefreshComplete();
		dismiss(dialog, data);
		if (connectionId == UrlConstant.findAllIntegral) {
			totalPage = IMap.getUFromResponse(data.toString());
			// This local list holds only the rows of this response and shadows the field of the
			// same name.
			List<IntegralInfo> list = IMap.getLFromResponse(data.toString(),
					IntegralInfo.class);
			if (page == 1) {
				// Page 1 replaces the field list, so the list the adapter got in initView is no
				// longer the one being changed. The empty-state view shows when page 1 has no rows.
				this.list = list;
				rl_jifen_empty_data.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
			} else {
				this.list.addAll(list);
			}
			// For example, with totalPage 3, pulling is disabled after page 3 arrives. On pages 1
			// and 2 it stays pull-up, and an empty page 1 disables it at once.
			if (list == null || (list.size() == 0 && page == 1)) {
				ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				if (page == totalPage) {
					ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
			}
			// Always passes the field, which after page 1 is the list that is actually being
			// extended.
			jfAdapter.update_list(this.list);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is raised before the check. With totalPage 2 and page 2 shown, a pull makes page 3,
		// no request is sent, and only the toast appears.
		page += 1;
		if (page <= totalPage) {
			sendRequest(dialog, UrlConstant.findAllIntegral,
					new ParamsService().s40008(page, tokenId,
							tokenTel, userId), this);
		} else {
			// Completes the refresh through the handler, so it runs on a later pass of the main
			// loop instead of inside this listener callback.
			handler.sendEmptyMessage(0);
			ToastUtils.show(JiFenActivity.this, "没有更多数据");
		}
	}

	/**
	 * Created during construction on the main thread, so it runs its messages on the main looper.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				ptrListView.onRefreshComplete();
				break;
			}
		};
	};

}
