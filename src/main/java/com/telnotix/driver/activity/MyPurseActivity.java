/*
 * Shows the wallet screen: a header with the balance passed in the launching intent and the
 * bank-card state, above a paged list of balance records fetched from the server. Pages load when
 * the user pulls up from the list end. Each reply is passed to update_list and refreshes
 * totalPage, and a pull past that total only stops the spinner and shows a toast. The header card
 * row leads to a contact dialog, the bound-card screen or the bind screen, depending on status and
 * cardNo. The cash-out button opens CashoutActivity with request code 17, and its result lowers
 * the balance shown.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotix.dialog.DialogInterface;
import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.MyPurseAdapter;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.BalanceInfo;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.driver.utils.Umeng;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @ClassName: MyPurseActivity
 * @Description: 我的钱包
 */
public class MyPurseActivity extends BaseActivity implements
		HttpDataHandlerListener, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	private TextView tv_mypurse_balance;

	private TextView tv_validation2;

	private PullToRefreshListView ptrListView;

	private ListView lv_mypurseListView;

	private TextView textView2, tv_tishi;

	private RelativeLayout rl_addCard;

	private MyPurseAdapter adapter;

	private LoadingDialog dialog;

	private ArrayList<BalanceInfo> list;

	/**
	 * Page number starting at 1; it is advanced before each load-more request and compared with
	 * totalPage.
	 */
	private int page = 1;

	private String balance;

	/**
	 * Page count from the last list reply; it stays 0 until the first reply arrives, so a pull
	 * before then only stops the spinner.
	 */
	private int totalPage;

	/** Handler机制 */
	private Handler handler = new Handler() {
		// Message 0 ends the pull-up spinner when no pages remain; posting it defers the reset
		// until after the onPullUpToRefresh callback returns.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ptrListView.onRefreshComplete();
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_mypurse);
		initView();
		initListener();
		loadData();
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// cardNo is re-read from AppSettings on every return, so a card bound on another screen
		// switches the label to bound; "0" means no card and leaves the label unchanged.
		cardNo = AppSettings.getCardNo(MyPurseActivity.this);
		if(!cardNo.equals("0")){
			if(tv_validation2!=null){
				tv_validation2.setText("已绑定");
			}
		}
	}

	@Override
	public void initView() {
		setTitleName("我的钱包");
		getRightBt1().setVisibility(View.VISIBLE);
		// The extra header button opens WebBrowserActivity on a fixed page, with an empty title
		// and the action_key extra "action_money".
		getRightBt1().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(MyPurseActivity.this,
								WebBrowserActivity.class);
						intent.putExtra("url",
								"http://files.example/android_driver/tixian.html");
						intent.putExtra("title", "");
						intent.putExtra("action_key",
								"action_money");
						startActivity(intent);
					}
				});
		;
		setLeftBg(R.drawable.image_return, "");
		
		dialog = new LoadingDialog(this);
		// The cash-out button is rightBt, which initListener routes to onClick.
		setRightBg(R.drawable.btn_actionbar, "提现", R.color.text);
		

		ptrListView = (PullToRefreshListView) findViewById(R.id.lv_mypurse);
		lv_mypurseListView = ptrListView.getRefreshableView();

		// The header holds the balance, the card label and the card row, so those views are looked
		// up in it rather than in the activity layout; it is added before loadData sets the
		// adapter.
		View headView = mInflater.inflate(R.layout.head_mypurse, null);

		lv_mypurseListView.addHeaderView(headView);

		tv_mypurse_balance = (TextView) headView
				.findViewById(R.id.tv_mypurse_balance);

		tv_validation2 = (TextView) headView.findViewById(R.id.tv_validation2);

		rl_addCard = (RelativeLayout) headView.findViewById(R.id.rl_addCard);

	}

	private void loadData() {
		// Requires the launching intent to carry the balance string under IMap.BALANCE; it is
		// shown as is and later parsed as a double when a cash-out result returns.
		Bundle pBundle = getIntent().getExtras();
		balance = pBundle.getString(IMap.BALANCE);
		tv_mypurse_balance.setText(balance);
		if(!cardNo.equals("0")){
			tv_validation2.setText("已绑定");
		}else{
			tv_validation2.setText("添加");
		}

		list = new ArrayList<BalanceInfo>();

		// Requests the first page, since page is still 1 here, for the current user.
		sendRequest(dialog, UrlConstant.findAllMoneyList,
				new ParamsService().s40010(tokenId, tokenTel, page,
						userId), this);

		adapter = new MyPurseAdapter(this, list);
		lv_mypurseListView.setAdapter(adapter);

	}

	@Override
	public void initListener() {
		ptrListView.setOnRefreshListener(this);
		// Only pull-from-end is enabled, so onPullDownToRefresh stays empty and each pull fetches
		// the next page.
		ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		rightBt.setOnClickListener(this);
		rl_addCard.setOnClickListener(this);
	}

	@Override
	public void setHandlerData(int connectionId, Object data)
			throws JSONException {
		// Ends the spinner and dismisses the loading dialog for every reply before handling it.
		ptrListView.onRefreshComplete();
		dismiss(dialog, data);
		if (connectionId == UrlConstant.findAllMoneyList) {
			// This local list shadows the field; each page goes to update_list, and the total page
			// count is read from the same reply.
			List<BalanceInfo> list = IMap.<BalanceInfo> getLFromResponse(
					data.toString(), BalanceInfo.class);
			adapter.update_list(list);
			totalPage = IMap.getUFromResponse(data.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_addCard:
			// Unless status equals "1", the card row only shows the contact dialog; with status
			// "1", a cardNo other than "0" opens the bound-card screen and "0" opens the bind
			// screen.
			if (!"1".equals(status)) {
				showDialog();
				break;
			}
			if(!cardNo.equals("0")){
                openActivity(BoundcardOKActivity.class);
			}else{
				openActivity(BoundcardActivity.class);
			}
			break;
		case R.id.rightBt:
			Umeng.getInstance().setMap(this, "rightBt");
			// Cash-out needs a bound card; the current balance string is passed under
			// IMap.BALANCE, and the result returns to onActivityResult under code 17.
			if(!cardNo.equals("0")){
				Bundle extras = new Bundle();
				extras.putString(IMap.BALANCE, balance);
				Intent intent = new Intent(this, CashoutActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 17);
			}else{
				ToastUtils.show(this, "您目前还没有绑定银行卡");
			}
			break;
		}
	}

	private void showDialog() {
		final DialogInterface dialogInfo = new DialogInterface(
				this, R.style.dialog_style, R.layout.dialog_me_info);
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ib_close:
					dialogInfo.dismiss();
					break;
				case R.id.btn_ok:
					// ACTION_DIAL only opens the dialer with the number filled in, so no call
					// permission is needed; the dialog stays open afterwards.
					Uri uri = Uri.parse("tel:" + "4000000000");
		            Intent it = new Intent(Intent.ACTION_DIAL, uri);
		            startActivity(it);
					break;
				}

			}
		};
		dialogInfo.findChildById(R.id.ib_close)
				.setOnClickListener(onClickListener);
		dialogInfo.findChildById(R.id.btn_ok).setOnClickListener(
				onClickListener);
		dialogInfo.show();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result changes the balance shown; cancelled results and other request codes
		// are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 17:
				// The result extra is read as an int but subtracted from the decimal balance: with
				// balance "100.5" and 30 the label shows 70.5, and the next cash-out starts from it.
				int money = data.getIntExtra(IMap.BALANCE, 0);
				balance = "" + (Double.parseDouble(balance) - money);
				tv_mypurse_balance
						.setText(balance);
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is incremented before the check: with totalPage 3, pulls request pages 2 and 3, the
		// next pull makes page 4, which only stops the spinner and shows no more data, and page
		// keeps rising on further pulls.
		if (++page > totalPage) {
			handler.sendEmptyMessage(0);
			ToastUtils.show(this, "没有更多数据");
		} else {
			sendRequest(dialog, UrlConstant.findAllMoneyList,
					new ParamsService().s40010(tokenId, tokenTel,
							page, userId), this); // 发送,获取网络数据
		}
	}

}
