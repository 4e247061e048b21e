/*
 * Shows a driver's orders on three tabs: one reserved order in a detail panel, and two paged lists
 * fetched from the putasealon and putcancle URLs. Every request goes through sendRequest with this
 * activity as listener, and setHandlerData sorts the replies by connection id. A reserved-order
 * reply stores the first order in info, asks for range data and fills the panel through setview. A
 * list reply fills or extends the matching adapter and sets the pull direction from totalPage. The
 * callbacks share page, isDaying, info and the two adapters, and each adapter is created on its
 * list's first non-empty reply.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.CancleOrderAdapter;
import com.telnotix.driver.adapter.OrderAdapter;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.JointVO;
import com.telnotix.driver.entity.Orders;
import com.telnotix.driver.entity.StationInfo;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.driver.view.RoundedImageView;
import com.telnotix.driver.view.SelectPicPopupWindow;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshBase.Mode;
import com.telnotix.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.telnotix.pulltorefresh.PullToRefreshListView;
import com.telnotix.utils.StringUtil;
import com.telnotix.utils.TimeUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OrderActivity extends BaseActivity implements
		HttpDataHandlerListener, View.OnClickListener {
	private Button btn_order_store;
	private CancleOrderAdapter cancleOrderAdapter;
	private List<Orders> datainfo;
	private List<Orders> datas_order_quxiao;
	/**
	 * Time of the last back press, read by onBackPressed's two-second window; it starts at 0, so
	 * the first press always shows the toast.
	 */
	private long detayTime;
	private LoadingDialog dialog;
	private ImageView iv_order_empty_data, imageView1,
			imageView2, imageView3, imageView4, imageView5, imageView6;
	private RoundedImageView iv_order_head;
	private LinearLayout btn_scan, ll_imageview1, ll_imageview2, llbtn;
	/**
	 * True while the putasealon list is the active tab and false for putcancle; it picks the
	 * adapter and URL in the refresh callbacks and in m_updateListView.
	 */
	private boolean isDaying;
	private ListView listView;
	private OrderAdapter orderAdapter;
	private List<Orders> datas_order_daying;
	private PullToRefreshListView refreshListView;
	/**
	 * 1-based page of the active list: reset to 1 on a tab switch or pull-down, and incremented on
	 * pull-up before the request is sent.
	 */
	private int page = 1;
	private RadioButton rbtn_order_yidaying, rbtn_order_yiquxiao,
			rbtn_order_yuding;
	/**
	 * Page count from the last list reply, compared with page in judgement to decide whether
	 * pull-up stays enabled.
	 */
	private Integer totalPage;
	private RelativeLayout btn_order_quxiao, rl_order_empty_data,
			rl_order_details, rltime, lltext;
	private TextView tv_order_chufadi, tv_order_mudidi, tv_order_yunfei,
			tv_order_zhuangchefei, tv_order_xie, tv_order_yuding_time,
			tv_order_yuding_range, tv_order_yuding_storename,
			tv_order_yuding_address, tv_order_yuding_name,
			tv_order_yuding_phone, tv_order_time, tv_order_empty_data,
			tv_name,tvtishi;

	private String name, phone;
	private JointVO range;
	private List<JointVO> ranges;
	/**
	 * The reserved order shown in the detail panel; null means there is none, and it is cleared on
	 * resume and after a successful cancel.
	 */
	private Orders info = null;
	private ScrollView sl1;

	private Long sourceId;
	private TextView tv_Tel;
	private RelativeLayout rl_call;

	@Override
	protected void onResume() {
		super.onResume();
		// dialog is assigned in onCreate, so this guard passes on every resume, including the
		// first; info is cleared before the reserved order is requested again.
		if (dialog != null) {
			info = null;
			getdata();
		}
		rbtn_order_yuding.setChecked(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// The loading dialog must exist before getdata, because sendRequest receives it.
		dialog = new LoadingDialog(this);
		getdata();
		// setview and the list handlers use the views assigned here, so any reply that reaches
		// setHandlerData relies on initView having run.
		initView();
		initListener();
	}

	/**
	 * Sends the current latitude and longitude with the token; the reply comes back under
	 * recentlyRange and fills the range box through setRanges.
	 */
	private void getrangesdata() {
		sendRequest(dialog, UrlConstant.recentlyRange, new ParamsService().s40056(
				AppSettings.getLatitude(this), AppSettings.getlongitude(this),
				tokenId, tokenTel), this);
	}

	public void getdata() {
		sendRequest(dialog, UrlConstant.predetermineOrder, new ParamsService()
				.s30004(tokenId, tokenTel), this);

	}

	/**
	 * Shows either the detail scroll view built from info or the empty state; the list view is
	 * hidden in both cases.
	 */
	public void setview() {
		if (info != null && !info.equals("")) {
			rl_order_empty_data.setVisibility(View.GONE);
			sl1.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			StationInfo startstationInfo = info.getStartStation();

			if (startstationInfo != null && startstationInfo.getName() != null) {
				tv_order_chufadi.setText(startstationInfo.getCityName()
						+ startstationInfo.getCountyName()
						+ startstationInfo.getName());
			}

			StationInfo endstationInfo = info.getEndStation();
			if (endstationInfo != null && endstationInfo.getName() != null) {
				tv_order_mudidi.setText(endstationInfo.getCityName()
						+ endstationInfo.getCountyName()
						+ endstationInfo.getName());
			}
			String yunfei = String.valueOf(info.getTransportPrice());
			// Cuts the price's string form at the first '.', which truncates rather than rounds:
			// "350.0" shows as "350" and "12.75" as "12".
			tv_order_yunfei.setText(yunfei.substring(0, yunfei.indexOf(".")));

			tv_name.setText(info.getShipperName());
			tv_Tel.setText(info.getShipperTel());
			String zhuangfei = String.valueOf(info.getLoadingPrice());
			String z = zhuangfei.substring(0, zhuangfei.indexOf("."));
			// A loading price of -1 (string "-1.0", cut to "-1") shows a fixed label in place of a
			// number; the unloading price below follows the same rule.
			if(z.equals("-1")){
				tv_order_zhuangchefei.setText("正常 ");
			}else{
				tv_order_zhuangchefei.setText(z);
			}
			

			String xiefei = String.valueOf(info.getUnloadingPrice());
			String x=xiefei.substring(0, xiefei.indexOf("."));
			if(x.equals("-1")){
				tv_order_xie.setText("正常 ");			
			}else{
				tv_order_xie.setText(x);			
			}
								
			// Status "1" shows the button row and time row; "2" and "3" hide them and show the
			// text row, and "3" also sets the tip text and colour. Any other status leaves these
			// views as they were.
			String status = info.getStatus();
			if (status.equals("1")) {
				llbtn.setVisibility(View.VISIBLE);
				lltext.setVisibility(View.GONE);
				rltime.setVisibility(View.VISIBLE);
			} else if (status.equals("2")) {
				llbtn.setVisibility(View.GONE);
				lltext.setVisibility(View.VISIBLE);

				rltime.setVisibility(View.GONE);
			}else if (status.equals("3")) {
				llbtn.setVisibility(View.GONE);
				lltext.setVisibility(View.VISIBLE);
				tvtishi.setText("已装车");
				
				rltime.setVisibility(View.GONE);
				tvtishi.setTextColor(getResources().getColor(R.color.text));
			}
			// Tags are comma-separated numbers from 1 to 6. The number picks the image view and
			// the tag's position picks the drawable, so "2,5" gives imageView2 bg_goods_tag_01 and
			// imageView5 bg_goods_tag_02.
			if (StringUtil.isEmpty(info.getTags())==false) {
				String[] tags = info.getTags().split(",");
				List<Integer> image = new ArrayList<Integer>();
				image.add(R.drawable.bg_goods_tag_01);
				image.add(R.drawable.bg_goods_tag_02);
				image.add(R.drawable.bg_goods_tag_03);
				image.add(R.drawable.bg_goods_tag_04);
				image.add(R.drawable.bg_goods_tag_05);
				image.add(R.drawable.bg_goods_tag_06);
				

				if (tags.length > 0) {
					ll_imageview1.setVisibility(View.VISIBLE);
					for (int i = 0; tags.length > i; i++) {
						// The second image row becomes visible once a fourth tag (index 3) is
						// reached.
						if(i>2)
						{
							ll_imageview2.setVisibility(View.VISIBLE);
						}
						switch (Integer.parseInt(tags[i])) {
						case 1:
							imageView1.setBackgroundResource(image.get(i));
							break;
						case 2:
							imageView2.setBackgroundResource(image.get(i));
							break;
						case 3:
							imageView3.setBackgroundResource(image.get(i));
							break;
						case 4:
							imageView4.setBackgroundResource(image.get(i));
							break;
						case 5:
							imageView5.setBackgroundResource(image.get(i));
							break;	
						case 6:
							imageView6.setBackgroundResource(image.get(i));
							break;									
						default:
							break;
						}
					}

				}
			}

			long time = info.getUpdateTime();
			tv_order_time
					.setText(TimeUtils.getSureTime("HH:mm yyyy-MM-dd", time));
			// three hours after the update time
			long times = time + 10800000;
			// Only HH:mm is shown for the deadline, so an update at 22:30 shows 01:30 with no
			// date.
			tv_order_yuding_time.setText(TimeUtils.getSureTime("HH:mm", times));
			String shipperIcons = info.getShipperIcons();
			// The shipper icon is loaded only when the URL is non-empty; otherwise the head view
			// keeps whatever it showed before.
			if (shipperIcons != null && !StringUtil.isEmpty(shipperIcons)) {
				Picasso.with(this).load(shipperIcons).into(iv_order_head);
			}

		} else {
			rl_order_empty_data.setVisibility(View.VISIBLE);
			sl1.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			iv_order_empty_data.setBackgroundResource(R.drawable.bg_order_null);
			tv_order_empty_data.setText("当前还没有预定货源");
		}

	}

	/**
	 * Copies the range entry into the range box. name and phone are also kept in fields, because
	 * btn_order_store passes them on. The distance is printed as a raw double, e.g. 3.2 becomes
	 * "3.2km".
	 */
	public void setRanges() {
		name = range.getName();
		tv_order_yuding_storename.setText(name);

		String address = range.getAddress();
		tv_order_yuding_address.setText(address);

		String Name = range.getContacts();
		tv_order_yuding_name.setText(Name);

		phone = range.getTel();
		tv_order_yuding_phone.setText(phone);

		double s = range.getDistance();
		tv_order_yuding_range.setText(s + "km");
	}

	@Override
	public void initView() {
		btn_scan = (LinearLayout) findViewById(R.id.btn_scan);
		btn_order_store = (Button) findViewById(R.id.btn_order_store);
		rbtn_order_yuding = (RadioButton) findViewById(R.id.rbtn_order_yuding);
		rbtn_order_yidaying = (RadioButton) findViewById(R.id.rbtn_order_yidaying);
		rbtn_order_yiquxiao = (RadioButton) findViewById(R.id.rbtn_order_yiquxiao);
		sl1 = (ScrollView) findViewById(R.id.sl1);
		btn_order_quxiao = (RelativeLayout) findViewById(R.id.btn_order_quxiao);
		iv_order_head = (RoundedImageView) findViewById(R.id.iv_order_head);

		tv_order_chufadi = (TextView) findViewById(R.id.tv_order_chufadi);
		tv_order_mudidi = (TextView) findViewById(R.id.tv_order_mudidi);
		tv_order_yunfei = (TextView) findViewById(R.id.tv_order_yunfei);
		tv_order_zhuangchefei = (TextView) findViewById(R.id.tv_order_zhuangchefei);
		tv_order_xie = (TextView) findViewById(R.id.tv_order_xie);
		tv_order_yuding_time = (TextView) findViewById(R.id.tv_order_yuding_time);
		tv_order_yuding_range = (TextView) findViewById(R.id.tv_order_yuding_range);
		tv_order_yuding_storename = (TextView) findViewById(R.id.tv_order_yuding_storename);
		tv_order_yuding_address = (TextView) findViewById(R.id.tv_order_yuding_address);
		tv_order_yuding_name = (TextView) findViewById(R.id.tv_order_yuding_name);
		tv_order_yuding_phone = (TextView) findViewById(R.id.tv_order_yuding_phone);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		ll_imageview1 = (LinearLayout) findViewById(R.id.ll_imageview1);
		ll_imageview2= (LinearLayout) findViewById(R.id.ll_imageview2);		
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		imageView5 = (ImageView) findViewById(R.id.imageView5);
		imageView6 = (ImageView) findViewById(R.id.imageView6);
		lltext = (RelativeLayout) findViewById(R.id.lltext);
		rltime = (RelativeLayout) findViewById(R.id.rltime);
		tvtishi = (TextView) findViewById(R.id.tvtishi);
		llbtn = (LinearLayout) findViewById(R.id.llbtn);
		rl_order_details = (RelativeLayout) findViewById(R.id.rl_order_details);
		rl_order_empty_data = (RelativeLayout) findViewById(R.id.rl_order_empty_data);
		iv_order_empty_data = (ImageView) findViewById(R.id.iv_order_empty_data);
		tv_order_empty_data = (TextView) findViewById(R.id.tv_order_empty_data);
		rl_call = (RelativeLayout) findViewById(R.id.rl_call);

		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_order);
		// The list starts with pull-up only; judgement changes the mode after each list reply.
		refreshListView.setMode(Mode.PULL_FROM_END);
		listView = refreshListView.getRefreshableView();
		listView.setVisibility(View.GONE);
		// getLoadingLayoutProxy(false, true) addresses only the end (footer) layout, so these
		// labels apply to pull-up loading.
		refreshListView.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel("");
		refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开以加载");

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_Tel = (TextView) findViewById(R.id.tv_tel);
		// rl_call shares this activity as its listener and is matched by view id in onClick.
		rl_call.setOnClickListener(this);

	}

	/**
	 * On page 1 the adapter's contents are replaced, and on later pages the new rows are appended.
	 * The footer's last-updated label is stamped when page is above 1, the header's when page is
	 * 1, and the refresh animation then stops.
	 */
	public void m_updateListView(List<Orders> datas) {
		if (isDaying) {
			if (page == 1) {
				orderAdapter.clearListView();
			}
			orderAdapter.upateList(datas);
		} else {
			if (page == 1) {
				cancleOrderAdapter.clearListView();
			}
			cancleOrderAdapter.upateList(datas);
		}
		if (page > 1) {
			// 上拉加载更多
			refreshListView
					.getLoadingLayoutProxy(false, true)
					.setLastUpdatedLabel(
							TimeUtils.getSureTime("MM月dd日   HH:mm",
									System.currentTimeMillis()));
		} else if (page == 1) {
			// 下拉 刷新
			refreshListView
					.getLoadingLayoutProxy(true, false)
					.setLastUpdatedLabel(
							TimeUtils.getSureTime("MM月dd日   HH:mm",
									System.currentTimeMillis()));
		}
		refreshListView.onRefreshComplete();
	}

	public void judgement() {
		// totalPage is an Integer, so it is unboxed for this comparison; for example, totalPage 3
		// with page 3 allows only pull-down, and any other page allows both directions.
		if (totalPage == page) {
			refreshListView.setMode(Mode.PULL_FROM_START);
		} else {
			refreshListView.setMode(Mode.BOTH);
		}
	}

	@Override
	public void initListener() {
		btn_order_store.setOnClickListener(this);
		rbtn_order_yuding.setOnClickListener(this);
		rbtn_order_yidaying.setOnClickListener(this);
		rbtn_order_yiquxiao.setOnClickListener(this);
		btn_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		btn_order_quxiao.setOnClickListener(this);
		rl_order_details.setOnClickListener(this);
		// The two list requests use different s30004 overloads, with page first for putasealon and
		// last for putcancle; keep each argument order matched to its URL.
		refreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down restarts at page 1 and clears the active adapter before the
						// request, so the reply rebuilds the list from scratch.
						page = 1;
						if (isDaying) {
							orderAdapter.clearListView();
							sendRequest(dialog, UrlConstant.putasealon,
									new ParamsService().s30004(page,
											tokenId, tokenTel), OrderActivity.this);

						} else {
							cancleOrderAdapter.clearListView();
							sendRequest(dialog, UrlConstant.putcancle, new ParamsService()
									.s30004(tokenId, tokenTel,
											page), OrderActivity.this);

						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// page is raised before sending, so m_updateListView sees a page above 1
						// and appends the reply instead of replacing.
						page++;
						if (isDaying) {
							sendRequest(dialog, UrlConstant.putasealon, new ParamsService()
									.s30004(page, tokenId, tokenTel),
									OrderActivity.this);
						} else {
							sendRequest(dialog, UrlConstant.putcancle, new ParamsService()
									.s30004(tokenId, tokenTel,
											page), OrderActivity.this);
						}
					}
				});

	}

	// A second back press within two seconds closes every open activity.
	@Override
	public void onBackPressed() {
		if ((System.currentTimeMillis() - this.detayTime) < 2000L) {
			// Finishes every activity on activityStack before the default back handling closes
			// this one.
			for (int i = 0; i < activityStack.size(); i++) {
				activityStack.get(i).finish();
			}
			super.onBackPressed();
		} else {
			// Starts a new two-second window and prompts for a second press.
			this.detayTime = System.currentTimeMillis();
			Toast.makeText(
					this,
					"再按一次退出" + getResources().getString(R.string.app_name),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		// The view checks are separate ifs, but each view matches at most one branch.
		if (v == rbtn_order_yidaying) {
			MobclickAgent.onEvent(this, "rbtn_order_yidaying");
			// On the first visit the adapter is still null; the reply creates it and sets it on
			// the list.
			if (orderAdapter != null) {
				orderAdapter.clearListView();
				listView.setAdapter(orderAdapter);
			}
			page = 1;
			sendRequest(dialog, UrlConstant.putasealon,
					new ParamsService().s30004(page,tokenId, tokenTel),
					OrderActivity.this);
			isDaying = true;
		}
		if (v == rbtn_order_yiquxiao) {
			MobclickAgent.onEvent(this, "rbtn_order_yiquxiao");
			page = 1;
			if (cancleOrderAdapter != null) {
				cancleOrderAdapter.clearListView();
				listView.setAdapter(cancleOrderAdapter);
			}
			sendRequest(dialog, UrlConstant.putcancle, new ParamsService()
					.s30004(tokenId, tokenTel, page),
					OrderActivity.this);
			isDaying = false;
		}
		if (v == btn_order_store) {
			MobclickAgent.onEvent(this, "btn_order_store");
			Intent intent = new Intent();
			intent.setClass(OrderActivity.this, SelectPicPopupWindow.class);
			// name and phone come from setRanges, so they stay null until a range reply has
			// arrived; the order id is sent as a string.
			intent.putExtra("phone", phone);
			intent.putExtra("name", name);
			sourceId=info.getId();
			intent.putExtra("sourceId", sourceId+"");		
			startActivity(intent);

		}
		if (v == rbtn_order_yuding) {
			MobclickAgent.onEvent(this, "rbtn_order_yuding");
			getdata();
		}
		if (v == btn_order_quxiao) {
			MobclickAgent.onEvent(this, "btn_order_quxiao");
			// Confirming the dialog sends cancelOrder with the id, a "status" key and a
			// one-element list whose order has status "6".
			final OrderDialog orderdialog = new OrderDialog(this);
			orderdialog.show();
			// The id is captured when the dialog opens, so a later change to info does not change
			// which order is cancelled.
			final long Id = info.getId();
			orderdialog.btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					List<Orders> l = Lists.newArrayList();
					Orders order = new Orders();
					order.setStatus("6");
					l.add(order);
					sendRequest(dialog, UrlConstant.cancelOrder, new ParamsService()
							.s40042("status", Id, tokenId, tokenTel,
									l), OrderActivity.this);
					orderdialog.dismiss();
				}

			});
		}
		if (v == rl_order_details) {
			MobclickAgent.onEvent(this, "rl_order_details");
			Intent intent = new Intent();

			// Opens the supply detail with the order's pid and an order flag of 1.
			intent.putExtra("EQ_id", info.getPid());
			intent.putExtra("order", 1);
			intent.setClass(OrderActivity.this, Ac_SupplyDetail.class);
			startActivity(intent);
		}
		// Matched by id rather than by reference; ACTION_DIAL only opens the dialer with the
		// shipper's number, and nothing happens while info is null.
		if(v.getId() == R.id.rl_call){
			MobclickAgent.onEvent(this, "rl_call");
			if(info !=null)
			{
				Uri uri=Uri.parse("tel:"+info.getShipperTel());
				Intent it=new Intent(Intent.ACTION_DIAL,uri);
				startActivity(it);
			}
		}
	}

	@Override
	public void setHandlerData(int connectionId, Object data)
			throws JSONException {
		// Every reply first dismisses the loading dialog and stops any pull animation, so the
		// branches below need not do this themselves.
		dismiss(dialog, data);
		refreshListView.onRefreshComplete();
		if (connectionId == UrlConstant.predetermineOrder) {
			Log.v("预定拿到的数据", data.toString());
			datainfo = IMap.getLFromResponse(data.toString(), Orders.class);
			Log.v("预定解析的数据", JSON.toJSONString(datainfo));
			// Only the first order in the reply is used; an empty reply sets info to null, so
			// setview shows the empty state and no range request is sent.
			info = datainfo.size() != 0 ? datainfo.get(0) : null;
			if (info != null) {
				getrangesdata();
			}
			setview();

		} else if (connectionId == UrlConstant.recentlyRange) {

			Log.v("最近开票点的数据", data.toString());

			ranges = IMap.getLFromResponse(data.toString(), JointVO.class);
			Log.v("最近开票点解析的数据", JSON.toJSONString(ranges));
			// Only the first range entry is used; an empty reply leaves the range box as it was.
			if (ranges.size() != 0) {
				range = ranges.get(0);
				setRanges();
			}

		} else if (connectionId == UrlConstant.putasealon) {
			// 已打印列表

			Log.v("已打印拿到的数据", data.toString());
			datas_order_daying = IMap
					.getLFromResponse(data.toString(), Orders.class);
			Log.v("已打印解析的数据", JSON.toJSONString(datas_order_daying));
			// The page count is read from the same reply and checked by judgement at the end of
			// this branch.
			totalPage = IMap.getUFromResponse(data.toString());
			// The empty state is shown only for an empty first page; an empty later page falls
			// through to the adapter branches and appends nothing.
			if (datas_order_daying.size() == 0 && page == 1) {
				rl_order_empty_data.setVisibility(View.VISIBLE);
				sl1.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				iv_order_empty_data
						.setBackgroundResource(R.drawable.bg_order_printed_null);
				tv_order_empty_data.setText("这里是成功打印派车单的订单");
			} else if (orderAdapter == null) {
				rl_order_empty_data.setVisibility(View.GONE);
				sl1.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				orderAdapter = new OrderAdapter(this, datas_order_daying);
				listView.setAdapter(orderAdapter);
			} else {
				rl_order_empty_data.setVisibility(View.GONE);
				sl1.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				m_updateListView(datas_order_daying);
			}
			judgement();

		} else if (connectionId == UrlConstant.putcancle) {
			// 取消列表

			Log.v("已取消拿到的数据", data.toString());
			datas_order_quxiao = IMap.getLFromResponse(data.toString(),
					Orders.class);
			Log.v("已取消解析的数据", JSON.toJSONString(datas_order_quxiao));
			totalPage = IMap.getUFromResponse(data.toString());
			// Same handling as the putasealon branch, using the cancel adapter and its own
			// empty-state image and text.
			if (datas_order_quxiao.size() == 0 && page == 1) {
				rl_order_empty_data.setVisibility(View.VISIBLE);
				sl1.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				iv_order_empty_data
						.setBackgroundResource(R.drawable.bg_order_cancelled_null);
				tv_order_empty_data.setText("这里是已取消的订单");
			} else if (cancleOrderAdapter == null) {
				cancleOrderAdapter = new CancleOrderAdapter(this,
						datas_order_quxiao);
				rl_order_empty_data.setVisibility(View.GONE);
				sl1.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				listView.setAdapter(cancleOrderAdapter);
			} else {
				rl_order_empty_data.setVisibility(View.GONE);
				sl1.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				m_updateListView(datas_order_quxiao);
			}
			judgement();

		} else if (connectionId == UrlConstant.cancelOrder) {
			Log.v("取消订单", data.toString());
			int g = IMap.getGFromResponse(data.toString());
			Log.v("状态", "" + g);
			// A result of 1 clears info and redraws the panel as empty; any other value shows the
			// failure toast and leaves the order on screen.
			if (g == 1) {
				ToastUtils.show(this, "取消成功");
				info = null;
				setview();
			} else {
				ToastUtils.show(this, "取消失败");
			}

		}

	}
}
