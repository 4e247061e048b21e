/*
 * Runs the driver app's home screen: it binds the menu views, starts a version check, an
 * advertisement request and location updates, and routes menu clicks to other screens. Every
 * request made through sendRequest comes back to onResponse, which branches on the connection id.
 * Advertisement results build a ViewPager carousel that a background thread advances through
 * viewHandler, sharing atomicInteger with the page listener. Scan results from onActivityResult
 * and red-packet results are turned into message screens or dialog states. Each location fix is
 * saved to AppSettings and uploaded, and scan requests later reuse the saved coordinates.
 */
package com.telnotix.driver.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.telnotix.amap.callback.OnLocationSuccessCallback;
import com.telnotix.amap.utils.Location2DUtils;
import com.telnotix.dialog.DialogInterface;
import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.DBHelper;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.Advertisement;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.NetworkUtils;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.driver.utils.Umeng;
import com.telnotix.okhttp.HttpException;
import com.telnotix.okhttp.HttpUtil;
import com.telnotix.okhttp.callback.ResultCallBack;
import com.telnotix.utils.DensityUtils;
import com.telnotix.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 首页主UI显示
 */
public class HomeActivity extends BaseActivity implements OnClickListener, ResultCallBack, OnLocationSuccessCallback {

	/**
	 * Static variable
	 */
	public static int item = 0;
	public static final String ACTION_NOFICATION = "action_nofication";

	/**
	 * View
	 */
	private TextView btnorder, btnticken; 
	private RelativeLayout btndianhua;  
	private LoadingDialog mDialog; 
	private RelativeLayout lay_msg;
	private ViewPager adViewPager;
	private List<View> pageViews;
	private ImageView imageView;
	private ImageView[] imageViews;
	private AdPageAdapter adapter;
	/**
	 * Index of the next page the auto-scroll thread will post; the background thread and the
	 * UI-thread page listener both write it, so it is atomic.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	/**
	 * Volatile so the scroll thread sees the false written by onDestroy and leaves its loop.
	 */
	private volatile boolean isContinue = true;
	
	private TextView tv_msg, tv_red,tv_road ,tv_home_supply;
	
	/**
	 * True only between onResume and onPause; static, so it can be read without a reference to
	 * this activity.
	 */
	public static boolean isForeground = false;

	/**
	 * String:
	 */
	private String tokenTel, tokenId;
	private ImageButton ibtn_gift;

	/**
	 * 计时器(退出程序计时)
	 */
	private long exitTime;
	private int width;
	/**
	 * Filled from the scan result in onActivityResult; product is passed again as EQ_uuid when a
	 * successful scan opens the supply detail screen.
	 */
	private String product = null, print = null;
	private RelativeLayout rl_open_gift, rl_shibai_gift;
	private TextView tv_shibai, tv_home_gift_money, tv_shibaitishi, tv_gift_exist;
	private TextView tvg ;
	private View tvg1, tvg2; 
	private DialogInterface purseDialog; 
	private Button btn_guanbi, btn_scan;
	/**
	 * Holds the last status read from a version-check or scan response. A value of 100 makes
	 * onClick send every click to the update page, and a later scan response overwrites it.
	 */
	private int replyStatus;
	private List<String> images;
	/**
	 * Parsed advertisement list; initPageAdapter reads it by the index of images, so both lists
	 * must stay the same length and order, as onResponse builds them.
	 */
	private List<Advertisement> imagesdata;
	
	@SuppressLint("HandlerLeak")
	private final Handler viewHandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			adViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};
	
	@SuppressLint("InlinedApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_home); 
		tokenTel = AppSettings.getTokenTel(this);
		tokenId = AppSettings.getTokenId(this);
		initView();
		initListener();
		// Must run after initView, because sendRequest shows mDialog, which initView creates.
		loadData();
	}

	/**
	 * Reads versionName from the package manager for this app's own package and returns "" if it
	 * is null, empty or the lookup throws.
	 */
	public String getVersionName(Context context) {  
			String versionName = "";
			try {
				// ---get the package info---
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				versionName = pi.versionName;
				if (versionName == null || versionName.length() <= 0) {
					return "";
				}
			} catch (Exception e) {
				Log.e("VersionInfo", "Exception", e);
			}
			return versionName;
		}
	
	@Override
	public void onLocationSuccess(AMapLocation locaton) {
		double Latitude = locaton.getLatitude();  
		double Longitude = locaton.getLongitude();
		AppSettings.setlongitude(this, String.valueOf(Longitude));
		AppSettings.setLatitude(this, String.valueOf(Latitude));
		long currentTime = System.currentTimeMillis();
		AppSettings.setTimeStamp(this, currentTime);
		HttpUtil.getInstance().sendRequest(UrlConstant.timeXY, "http://port.freight-app.example:88/api.json",
						new ParamsService().s40061(tokenId, tokenTel,
								AppSettings.getUserId(this),Latitude, Longitude), this);
	}
	
	/**
	 * Fires the version check and the ad request and then starts location; their responses may
	 * arrive in any order.
	 */
	@SuppressWarnings({ "deprecation" })
	public void loadData() { 
		//版本更新
		sendRequest(UrlConstant.bbgx, new ParamsService().s90015(tokenId, tokenTel, getVersionName(HomeActivity.this)));
		// 请求广告
		adveriseRequest();
		// Passes this activity twice, once as the context and once as the
		// OnLocationSuccessCallback whose onLocationSuccess receives the fixes.
		Location2DUtils.init(this, this); 
	}
	
	/** 请求广告*/
	private void adveriseRequest() { 
		sendRequest(UrlConstant.homeAdvertisement, new ParamsService().s40029(
				1,tokenId, tokenTel));
	}
	
	/** 红包信息*/
	private void redPurseRequest() { 
		// The response writes into the red-packet dialog's views, so showPurseDialog must have run
		// first; ibtn_gift, whose click triggers this, exists only inside that dialog.
		sendRequest(UrlConstant.red_purse_search, new ParamsService().s40055(
				tokenId, tokenTel, AppSettings.getUserId(this)));
	}

	@Override
	protected void onDestroy() {
		// Stops the scroll loop; the thread may still be inside its 4-second sleep and posts at
		// most one more page change.
		isContinue = false;
		super.onDestroy();
	}

	@Override
	protected void onResume() { 
		isForeground = true;
		// Refreshes the unread badge each time the screen comes back, for example after returning
		// from MessageActivity.
		loadOffLineData();
		super.onResume();
	}

	private void loadOffLineData() {
		ArrayList<HashMap<String, Object>> datas = DBHelper.getInstance(this).queryNotifications(this,
				0, "false");
		if (datas != null && datas.size() > 0) {
			// The badge shows the number of rows returned; three rows display "3".
			tv_msg.setText(datas.size() + "");
			tv_msg.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space in the layout.
			tv_msg.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	/**
	 * Builds the pages and dots before attaching the adapter, then starts a thread that posts the
	 * current index and sleeps in atomicOption, turning the carousel every 4 seconds.
	 */
	private void setviewpager(List<String> images) {
		adViewPager = (ViewPager) findViewById(R.id.view_pager);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		initPageAdapter(images);
		initCirclePoint();

		adViewPager.setAdapter(adapter);
		adViewPager.setOnPageChangeListener(new AdPageChangeListener());

		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isContinue) {
					if (isContinue) {
						viewHandler.sendEmptyMessage(atomicInteger.get());
						atomicOption();
					}
				}
			}
		}).start();
	}

	/**
	 * Advances the shared index and wraps it by the dot count; with 3 pages it goes 0, 1, 2, then
	 * 3 exceeds 2, so 3 is subtracted and it returns to 0. An interrupted sleep is ignored and the
	 * loop continues.
	 */
	private void atomicOption() {
		atomicInteger.incrementAndGet();
		if (atomicInteger.get() > imageViews.length - 1) {
			atomicInteger.getAndAdd(-imageViews.length);
		}
		try {
			Thread.sleep(4000);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * With ads, each page is an ImageView that loads the ad image and opens WebBrowserActivity
	 * with the ad's content as URL and its title. With null or empty input, three banner
	 * placeholders without click handlers are used.
	 */
	private void initPageAdapter(List<String> images) {
		pageViews = new ArrayList<View>();
		if (images != null && images.size() != 0) {
			for (int i = 0; i < images.size(); i++) {  
				ImageView img = new ImageView(this);
				img.setScaleType(ScaleType.FIT_XY);
				// Final so the click listener below can capture this page's advertisement.
				final Advertisement advertisement = imagesdata.get(i); 
				img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Umeng.getInstance().setMap(HomeActivity.this, "view_pager");
						Intent intent = new Intent(HomeActivity.this, WebBrowserActivity.class);
						intent.putExtra("url", advertisement.getContent());
						intent.putExtra("title", advertisement.getTitle());
						intent.putExtra("action_key", "action_ad");
						startActivity(intent);
					}
				});
				ImageLoader.getInstance().displayImage(advertisement.getImages(), img); 
				pageViews.add(img);
			}
			adapter = new AdPageAdapter(pageViews);
		} else {
			ImageView img1 = new ImageView(this);
			img1.setBackgroundResource(R.drawable.banner);
			pageViews.add(img1); 
			ImageView img2 = new ImageView(this);
			img2.setBackgroundResource(R.drawable.banner);
			pageViews.add(img2);
			ImageView img3 = new ImageView(this);
			img3.setBackgroundResource(R.drawable.banner);
			pageViews.add(img3);
			adapter = new AdPageAdapter(pageViews);
		}
	}

	private void initCirclePoint() {
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		// One 10x10 pixel dot per page, the first one focused; this array's length is the wrap
		// limit used by atomicOption and the page listener.
		imageViews = new ImageView[pageViews.size()]; // 小图标
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(this);
			imageView.setLayoutParams(new LayoutParams(10, 10));
			imageViews[i] = imageView;

			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.point_unfocused);
			}
			group.addView(imageViews[i]);
		}
	}

	@Override
	public void onClick(View v) { 
		// While the version check has returned 100, every click opens the update page instead of
		// its own action.
		if (replyStatus == 100) {
			ToastUtils.show(this, "请下载更新最新版本"); 
			Intent intent = new Intent(this, WebBrowserActivity.class);
			intent.putExtra("action_key", "action_key_update");
			intent.putExtra(WebBrowserActivity.URL, "http://a.app.qq.com/o/simple.jsp?pkgname=com.telnotix.driver#opened");
			startActivity(intent); 
		} else {
			switch (v.getId()) { 
			case R.id.lay_msg: // 消息中心  
				MobclickAgent.onEvent(this, "rl_mesnb");
				openActivity(MessageActivity.class); 
				break;
			case R.id.btn_scan: // 扫描功能进仓 
				Umeng.getInstance().setMap(this, "btn_scan");
				Intent in = new Intent(this, ScanQRActivity.class);
				in.putExtra(ScanQRActivity.ACTION_KEY, ScanQRActivity.ACTION_LOADCAR);
				// Request code 100 is the one onActivityResult checks for scan results.
				startActivityForResult(in, 100);
				break;
			case R.id.btn_home_supply: // 抢货源 
				Umeng.getInstance().setMap(this, "btn_home_supply");
				openActivity(MyShuHuoZhuActivity.class); 
				break;
			case R.id.btn_home_order: // 当前在途
				Umeng.getInstance().setMap(this, "btn_home_order");
				openActivity(MyAllrunActivity.class); 
				break;
			case R.id.btn_home_kaipiao: // 车源
				Umeng.getInstance().setMap(this, "btn_home_kaipiao");
				startActivity(new Intent(this, Ac_Cooperation.class));
				break;
			case R.id.btn_home_road: // 线路
				Umeng.getInstance().setMap(this, "btn_home_road");
				startActivity(new Intent(this, Ac_Road.class));
				break;
			case R.id.btn_home_rede: // 活动
				Umeng.getInstance().setMap(this, "btn_home_rede");
				showPurseDialog();
				break;
			case R.id.btn_home_boda: // 热线
				Umeng.getInstance().setMap(this, "btn_home_boda");
				Uri uri = Uri.parse("tel:4000000000");
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
				break; 
			case R.id.ibtn_gift: // 点击红包
				Umeng.getInstance().setMap(this, "ibtn_gift");
				// Clicks on the dialog's gift button arrive here because showPurseDialog registers
				// this activity as its listener.
				redPurseRequest();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) { 
				product = data.getStringExtra("product");
				print = data.getStringExtra("print");
				if (product != null) { 
					sendRequest(UrlConstant.scan_load_car, new ParamsService().s40080(
							tokenId, tokenTel, product, AppSettings.getLatitude(this), AppSettings.getlongitude(this)));
				} else if (print != null) { 
					sendRequest(UrlConstant.scan_print, new ParamsService().s40080(
							tokenId, tokenTel, print));
				}
			}
		}
	}

	/** 扫描后加载数据*/
	private void loadScanData(String product) {
	}

	/**
	 * Builds a new dialog on each call and rebinds the fields to its views, so red-packet
	 * responses always update the most recently opened dialog.
	 */
	private void showPurseDialog() {
		purseDialog = new DialogInterface(this, R.style.dialog_style, R.layout.dialog_red);
		purseDialog.setCancelable(true);
		purseDialog.setCanceledOnTouchOutside(true);
		rl_open_gift = (RelativeLayout) purseDialog.findChildById(R.id.rl_open_gift);
		rl_shibai_gift = (RelativeLayout) purseDialog.findChildById(R.id.rl_shibai_gift);
		tv_home_gift_money = (TextView) purseDialog.findChildById(R.id.tv_home_gift_money);
		tv_shibai = (TextView) purseDialog.findChildById(R.id.tv_shibai);
		tv_shibaitishi = (TextView) purseDialog.findChildById(R.id.tv_shibaitishi);
		tv_gift_exist = (TextView) purseDialog.findChildById(R.id.tv_gift_exist);
		ibtn_gift = (ImageButton) purseDialog.findChildById(R.id.ibtn_gift);
		btn_guanbi = (Button) purseDialog.findChildById(R.id.btn_guanbi);
		tvg = (TextView) purseDialog.findChildById(R.id.tvg);
		tvg1 = purseDialog.findChildById(R.id.tvg1);
		tvg2 = purseDialog.findChildById(R.id.tvg2);
		ibtn_gift.setOnClickListener(this);
		purseDialog.show();
		btn_guanbi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				purseDialog.dismiss();
			}
		});
	}

	@Override
	public void initView() { 
		// Created before any request, since sendRequest shows it and dismiss hides it.
		mDialog = LoadingDialog.createDialog(this);
		IntentFilter filter = new IntentFilter();
		filter.setPriority(500);
		filter.addAction("com.telnotix.driver.ACTION_NOTIFICATION_OPENED");
		filter.addAction("com.telnotix.driver.ACTION_NOTIFICATION_RECEIVED");
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_home_supply = (TextView) findViewById(R.id.btn_home_supply);
		btnorder = (TextView) findViewById(R.id.btn_home_order);
		btnticken = (TextView) findViewById(R.id.btn_home_kaipiao);
		tv_red = (TextView) findViewById(R.id.btn_home_rede);
		tv_road = (TextView) findViewById(R.id.btn_home_road);
		btndianhua = (RelativeLayout) findViewById(R.id.btn_home_boda); 
		lay_msg = (RelativeLayout) findViewById(R.id.lay_msg);
		btn_scan = (Button) findViewById(R.id.btn_scan); 
		width = DensityUtils.getWidth(this); 
	}

	private int getWidth(int count, int size) {
		return (width - DensityUtils.dp2px(this, (count * 6 + 24))) / size;
	}

	@Override
	public void initListener() {
		btndianhua.setOnClickListener(this);
		btnticken.setOnClickListener(this);
		lay_msg.setOnClickListener(this); 
		tv_red.setOnClickListener(this); 
		tv_road.setOnClickListener(this);
		btnorder.setOnClickListener(this);
		tv_home_supply.setOnClickListener(this);
		btn_scan.setOnClickListener(this); 
	}

	/**
	 * Without a network it only shows a toast and sends nothing, so neither onResponse nor onError
	 * will follow. Concurrent requests share one loading dialog, which the first response or error
	 * hides.
	 */
	public void sendRequest(int connectionId, String params) {
		if (!NetworkUtils.checkNetworkAvailable(this)) {
			ToastUtils.show(this, "您的网络不稳定，请检查网络连接");
		} else { 
			if (mDialog != null) {
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
			} 
			// the request parameters carry the login token, so only the request id is logged
			Log.e("request", String.valueOf(connectionId)); 
			HttpUtil.getInstance().sendRequest(connectionId, "http://port.freight-app.example:88/api.json", params, this);
		}
	}

	/**
	 * The argument is ignored; it only hides the loading dialog.
	 */
	public void dismiss(Object data) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onResponse(int connectedId, Object response) { 
		// The loading dialog is hidden before branching, so it is dismissed for every response
		// type.
		dismiss(response); 
		if (connectedId == UrlConstant.red_purse_search) { 
			String message = IMap.getAFromResponse(response.toString());
			int code = IMap.getGFromResponse(response.toString());
			Log.v("红包", code + "");
			// Status 1 shows the amount: a value of "5" parses to 5.0, so the dialog reads "5.0"
			// and "5.0元已放入您的钱包", and the gift button is replaced by the opened panel.
			if (code == 1) {
				String moneyStr = String.valueOf(IMap.getlFromResponse(response.toString()));
				if (!StringUtil.isEmpty(moneyStr)) {
					double money = Double.parseDouble(moneyStr);
					tv_home_gift_money.setText(money + "");
					tv_gift_exist.setText(money + "元已放入您的钱包");
					ibtn_gift.setVisibility(View.GONE);
					rl_open_gift.setVisibility(View.VISIBLE);
					tvg.setText("恭喜");
					tvg1.setVisibility(View.VISIBLE);
					tvg2.setVisibility(View.VISIBLE);
				}
			} else if (code == 8) {
				ibtn_gift.setVisibility(View.GONE);
				rl_shibai_gift.setVisibility(View.VISIBLE);
				tv_shibaitishi.setText(message);
				tv_shibai.setVisibility(View.GONE);
			} else if (code == 10) {
				ibtn_gift.setVisibility(View.GONE);
				rl_shibai_gift.setVisibility(View.VISIBLE);
			} else if (code == 11) {
				ibtn_gift.setVisibility(View.GONE);
				rl_shibai_gift.setVisibility(View.VISIBLE);
			} else {
				ibtn_gift.setVisibility(View.GONE);
				rl_shibai_gift.setVisibility(View.VISIBLE);
			}
		} else if (connectedId == UrlConstant.homeAdvertisement) {
			Log.v("首页广告拿到的数据", response.toString());
			imagesdata = IMap.getLFromResponse(response.toString(), Advertisement.class);
			Log.v("首页广告解析的数据", JSON.toJSONString(imagesdata));
			// An empty list falls back to setviewpager(null), which shows the three placeholder
			// banners.
			if (imagesdata.size() != 0) {
				images = new ArrayList<String>();
				for (int i = 0; i < imagesdata.size(); i++) {
					Advertisement info = imagesdata.get(i);
					String adImage = info.getImages();
					images.add(adImage);
				} 
				setviewpager(images);
			} else {
				setviewpager(null);
			}
		} else if (connectedId == UrlConstant.timeXY) {
			System.out.println("上傳座標" + response.toString());
			Log.v("上傳座標", response.toString());
		} else if (connectedId == UrlConstant.bbgx) {
			System.out.println("版本***" + response.toString());
			// Status 100 opens the update page now and, through replyStatus, keeps redirecting
			// every later click.
			replyStatus = IMap.getGFromResponse(response.toString());
			if (replyStatus == 100) {
				ToastUtils.show(this, "请下载更新最新版本");
				Intent intent = new Intent(this, WebBrowserActivity.class);
				intent.putExtra("action_key", "action_key_update");
				intent.putExtra(WebBrowserActivity.URL, "http://a.app.qq.com/o/simple.jsp?pkgname=com.telnotix.driver#opened");
				startActivity(intent);
			}
		} else if (connectedId == UrlConstant.scan_load_car) { 	//扫描装货
			// Which scan this is is decided by the field name in the response text, not by the
			// connection id.
			if (response.toString().contains("EQ_product")) { 
				replyStatus = IMap.getGFromResponse(response.toString());
				Intent intent = null;
				if (replyStatus == 1) { 
					// With status 1, only a positive id opens the supply detail screen with the id
					// and the scanned product code; otherwise intent stays null and nothing opens.
					Long supplyId = Long.valueOf(IMap.getlFromResponse(response.toString()));
					if (supplyId != null) {
						if (supplyId > 0) {
							intent = new Intent(this, Ac_SupplyDetail.class);
							intent.putExtra("EQ_id", supplyId);
							intent.putExtra("EQ_uuid", product);
							intent.putExtra("isSMiao", true);
						}
					}
				} else if (replyStatus == 2) { 
					intent = new Intent(this, PointMessageActivity.class);
					intent.putExtra("tNo", "action_loadcar");
					intent.putExtra("message", "请找地推人员审核个人信息");
				} else if (replyStatus == 6) { 
					intent = new Intent(this, PointMessageActivity.class);
					intent.putExtra("tNo", "action_loadcar");
					intent.putExtra("message", "请不要重复抢单！");
				} else if (replyStatus == 7) { 
					intent = new Intent(this, PointMessageActivity.class);
					intent.putExtra("tNo", "action_loadcar");
					intent.putExtra("message", "此货源刚刚被抢光啦！");
				} else if (replyStatus == 12) { 
					intent = new Intent(this, PointMessageActivity.class);
					intent.putExtra("tNo", "action_loadcar");
					intent.putExtra("message", "当前货源被锁定！");
				} else if (replyStatus == 13) { 
					intent = new Intent(this, PointMessageActivity.class);
					intent.putExtra("tNo", "action_loadcar");
					intent.putExtra("message", "当前位置不在发货区域！");
				} else if (replyStatus == 24) {
					intent = new Intent(this, PointMessageActivity.class);
					intent.putExtra("tNo", "action_loadcar");
					intent.putExtra("message", "手机GPS信号差，无法定位！");
				} else {
					intent = new Intent(this, PointMessageActivity.class);
					intent.putExtra("tNo", "action_loadcar");
					intent.putExtra("message", "异常操作！不可接单！");
				}
				if (intent != null) {
					startActivity(intent);
				}
			} else if (response.toString().contains("EQ_print")) { 
				replyStatus = IMap.getGFromResponse(response.toString());
				Intent intent = new Intent(this, PointMessageActivity.class); 
				intent.putExtra("tNo", "action_loadcar");
				// For a print scan, status 1 reports success. Status 2 shows "请您先预定货源" when the
				// value is "0", "您已有在途订单" for any other non-null value, and asks for verification
				// when it is null or "null". Other statuses open the screen without a message.
				if (replyStatus == 1) {
					intent.putExtra("message", "扫描成功，订单已打印");
				} else if (replyStatus == 2) {
					String result = IMap.getlFromResponse(response.toString());
					if (result != null && !"null".equals(result)) {
						if (result.equals("0")) {
							intent.putExtra("message", "请您先预定货源");
						} else if (result != "0") {
							intent.putExtra("message", "您已有在途订单");
						}
					} else {
						intent.putExtra("message", "请找地推人员审核个人信息");
					}
				}
				startActivity(intent);
			}
		}
	}

	@Override
	public void onError(int connectedId, Request request, HttpException httpException) {
		dismiss(null);
	}

	/**
	 * Keeps atomicInteger in step with manual swipes, so auto-scroll continues from the swiped
	 * page, and marks the selected dot as focused.
	 */
	private final class AdPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			atomicInteger.getAndSet(position);
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.point_focused);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.point_unfocused);
				}
			}
		}
	}

	@Override
	public void onBackPressed() { 
		// A second back press within 2000 ms finishes every activity in activityStack and then
		// this one; otherwise it records the time and shows a toast.
		if ((System.currentTimeMillis() - exitTime) < 2000) {
			for (int i = 0; i < activityStack.size(); i++) {
				activityStack.get(i).finish();
			}
			super.onBackPressed();
		} else {
			exitTime = System.currentTimeMillis();
			ToastUtils.show(this, "再按一次退出" + getResources().getString(R.string.app_name));
		}
	} 

	/**
	 * Serves a fixed list of views: instantiateItem adds the view at index 0 of the pager and
	 * returns the view itself as the page key, which isViewFromObject matches by identity.
	 */
	private final class AdPageAdapter extends PagerAdapter {

		private List<View> views = null;

		public AdPageAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() { 
			return views.size();
		} 

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		} 
	} 
}
