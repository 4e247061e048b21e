/*
 * Shows one supply listing (looked up by EQ_id) with its fees, route, shipper, payment method,
 * coal type, an optional voice note, and the drivers who already grabbed it, and lets the driver
 * grab it or confirm loading after a scan. onCreate reads the intent extras, initView binds views
 * and fires requestHttp, and every server reply comes back through setHandlerData, which branches
 * on connectionId. The detail reply fills produceVo, and setView renders it and then requests the
 * voice note, whose reply goes to checkVoice. Grab and scan replies are turned into dialogs by
 * checkQiangDan and checkScan. produceVo is the shared state that map, share and grab clicks
 * check, while playback state lives in mPlayer, with handler polling its progress.
 */
package com.telnotix.driver.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.activity.SupplyDetilisDialog.Dialogcallback;
import com.telnotix.driver.adapter.GrabSingleAdapter;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.IParams;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.DrvierOrderVO;
import com.telnotix.driver.entity.ProduceVO;
import com.telnotix.driver.entity.StationInfo;
import com.telnotix.driver.entity.VoiceBean;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.MediaManager;
import com.telnotix.driver.utils.MediaManager.onPlayStartListener;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.driver.utils.Umeng;
import com.telnotix.driver.view.NoScrollListView;
import com.telnotix.driver.wxapi.SharePopupWindow;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.share.util.ShareUtils;
import com.telnotix.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Implements HttpDataHandlerListener so that each sendRequest(..., this) call reports its result
 * to setHandlerData.
 */
public class Ac_SupplyDetail extends BaseActivity implements OnClickListener,
		HttpDataHandlerListener {

	private LoadingDialog dialog;
	/**
	 * Parsed from the detail reply; only its first element is used, as produceVo.
	 */
	private List<ProduceVO> datas_supply_detail;
	private LinearLayout lay_bt;
	private TextView tv_start;
	private TextView tv_end;
	private TextView tv_yunFei;
	private TextView tv_zcf;
	private TextView tv_xcf;
	private TextView tv_mz;
	private TextView tv_bted;
	private TextView tv_payWay;
	private TextView tv_name;
	private TextView tv_distance;
	private TextView tv_phone;
	private TextView tv_gone;
	/**
	 * Null until the detail reply arrives, or when that reply's list is empty; the map, share and
	 * grab handlers do nothing while it is null.
	 */
	private ProduceVO produceVo;
	/**
	 * Read from the intent; it keys the detail, grabbed-list, grab and call-log requests and the
	 * share link.
	 */
	private long EQ_id;

	private Button bt_qiangdan;
	private RelativeLayout lay_phone;
	private String calledTel;
	private String source;
	private LinearLayout lay_map;

	/*
	 * 语音条
	 */
	// 语音播放
	private RelativeLayout lay_play;
	private ImageView img_voice;
	private TextView tv_noVoice;
	private TextView tv_seconds;
	private VoiceBean voiceBean;
	private View vw_voice;
	private MediaManager mPlayer;
	private ProgressBar pb_progressbar;
	/**
	 * Prefix joined with voiceBean.getAudios() to build the playback address.
	 */
	private String qiniuUrl = "http://media.example/";
	/**
	 * Created when the activity is constructed, so updateThread is posted to and run on the UI
	 * thread.
	 */
	private Handler handler = new Handler();
//	设置handler的runnable接口，监听进度
	private Runnable updateThread = new Runnable() {
		public void run() {
			// Replaces the seconds-based max set before playback with the player's duration, so
			// that max and position share one unit.
			pb_progressbar.setMax(mPlayer.mPlayer.getDuration());
			pb_progressbar.setProgress(mPlayer.mPlayer.getCurrentPosition());
			handler.postDelayed(updateThread, 100);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.ac_supply_detail);

		Intent intent = getIntent();
		// getLong returns 0 when the key is absent, so a missing id is sent to the server as 0.
		EQ_id = intent.getExtras().getLong("EQ_id");
		EQ_uuid = intent.getExtras().getString("EQ_uuid");
		// Only the presence of the "order" key matters, not its value; setView then shows the full
		// phone number and hides the grab bar.
		if(intent.hasExtra("order")){
			order = true;
		}
		calledTel = "4001234567";
		source = "Produce";
		// initView must run before initListener, which attaches listeners to the views it finds,
		// and before the isSMiao branch below sets the button text.
		initView();
		initListener();
		// isSMiao switches the button into confirm-loading mode: the label changes, and a click
		// sends scan_load_car instead of qiangdan.
		if(intent.hasExtra("isSMiao")){
			isSMiao = intent.getExtras().getBoolean("isSMiao");
			bt_qiangdan.setText("确认装车");
		}else{
			bt_qiangdan.setText("抢单");
		}
	}

	@Override
	public void initView() {
		
		// The same LoadingDialog is handed to each sendRequest and closed by dismiss at the top of
		// setHandlerData.
		dialog = new LoadingDialog(this);
		
		setTitleName("货源详情");
		setLeftBg(R.drawable.image_return,"");
		setRightBg(R.drawable.btn_actionbar,"分享", R.color.text);

		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_end = (TextView) findViewById(R.id.tv_end);
		tv_yunFei = (TextView) findViewById(R.id.tv_yunFei);
		tv_zcf = (TextView) findViewById(R.id.tv_zcf);
		tv_xcf = (TextView) findViewById(R.id.tv_xcf);
		tv_mz = (TextView) findViewById(R.id.tv_mz);
		tv_bted = (TextView) findViewById(R.id.tv_bted);
		tv_payWay = (TextView) findViewById(R.id.tv_payWay);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_gone = (TextView) findViewById(R.id.tv_gone);
		tv_noVoice = (TextView) findViewById(R.id.tv_noVoice);
		tv_seconds = (TextView) findViewById(R.id.tv_seconds);
		lay_play = (RelativeLayout) findViewById(R.id.lay_play);
		lay_phone = (RelativeLayout) findViewById(R.id.lay_phone);
		bt_qiangdan = (Button) findViewById(R.id.bt_qiangdan);
		lay_map = (LinearLayout) findViewById(R.id.lay_map);
		lay_bt = (LinearLayout) findViewById(R.id.lay_bt);
		lv_supple_datails_yqsj = (NoScrollListView) findViewById(R.id.lv_supple_datails_yqsj);
		lv_supple_datails_yqsj.setFocusable(false);
		pb_progressbar = (ProgressBar) findViewById(R.id.pb_progressbar);
		vw_voice = findViewById(R.id.vw_voice);
		img_voice = (ImageView) findViewById(R.id.img_voice);

		// The adapter starts on an empty list, which setHandlerData replaces once the grabbed-list
		// reply arrives.
		yiqiangdan = new ArrayList<DrvierOrderVO>();
		grabSingleAdapter = new GrabSingleAdapter(this, yiqiangdan);
		lv_supple_datails_yqsj.setAdapter(grabSingleAdapter);
		// Called last, after grabSingleAdapter exists, because the grabbed-list reply calls
		// grabSingleAdapter.setList.
		requestHttp();

	}

	//已抢单列表和扫描相关
	private NoScrollListView lv_supple_datails_yqsj;
	private GrabSingleAdapter grabSingleAdapter;
	private List<DrvierOrderVO> yiqiangdan;
	private String EQ_uuid;
	private boolean isSMiao;

	@Override
	public void initListener() {
		
		lay_play.setOnClickListener(this);
		lay_phone.setOnClickListener(this);
		bt_qiangdan.setOnClickListener(this);
		lay_map.setOnClickListener(this);
		vw_voice.setOnClickListener(this);
		// onStop and onDestroy use mPlayer, so it must be created here, before the activity can
		// stop.
		mPlayer = new MediaManager();
		mPlayer.setOnPlayStartListener(new onPlayStartListener(){

			@Override
			public void onPlayStart() {
				// Runs one update directly, which also starts the 100 ms polling loop.
				updateThread.run();
			}
		});
		// The share button builds its title, text and links from produceVo, so it does nothing
		// before the detail has loaded.
		rightBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Umeng.getInstance().setMap(Ac_SupplyDetail.this, "rightBt1");
				if(produceVo != null){
					String yunfei = "";
					if(!StringUtil.isEmpty(String.valueOf(produceVo.getTransportPrice()))){
						// The transport price keeps its decimal part here, while the loading and
						// unloading fees below are cut at the dot.
						yunfei = String.valueOf(produceVo.getTransportPrice());
					}
					String zhuangfei = String.valueOf(produceVo.getLoadingPrice());
					if(!StringUtil.isEmpty(zhuangfei)){
						// Drops everything from the first dot onward, so the text 35.0 becomes 35.
						// A value of -1 is shown as the word 正常 instead of a number.
						zhuangfei = zhuangfei.substring(0, zhuangfei.indexOf("."));
						if(zhuangfei.equals("-1")){
							zhuangfei = "正常";
						}
					}
					String xiefei = String.valueOf(produceVo.getUnloadingPrice());
					if(!StringUtil.isEmpty(zhuangfei)){
						xiefei = xiefei.substring(0, xiefei.indexOf("."));
						if(xiefei.equals("-1")){
							xiefei = "正常";
						}
					}
					
					HashMap<String, String> params = new HashMap<String, String>();
					// The title joins the start county with the end province, city and county.
					params.put(ShareUtils.TITLE, produceVo.getStartStation().getCountyName() + "至" + produceVo.getEndStation().getProvinceName()+ produceVo.getEndStation().getCityName() + produceVo.getEndStation().getCountyName());
					params.put(ShareUtils.TEXT, "运：" + yunfei + "装：" + zhuangfei + "卸：" + xiefei + "\n" +  "400-123-4567");
					// The page link and the title link are the same address, built from EQ_id plus
					// t=share.
					params.put(ShareUtils.URL, "http://share.example/logistics/detail?id=" + EQ_id + "&t=" + "share");
					params.put(ShareUtils.TITLEURL,"http://share.example/logistics/detail?id=" + EQ_id + "&t=" + "share");
					params.put(ShareUtils.IMAGEURL,"http://images.example/shartimg.png");
					SharePopupWindow sharePw = new SharePopupWindow();
					sharePw.showPopupWindow(Ac_SupplyDetail.this,params);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_map:
			Umeng.getInstance().setMap(this, "ibtn_supply_details_ditu");
			Intent intent = new Intent(this, MapDetailActivity.class);
			
			intent.putExtra("action", "action_route_search");
			// The route map opens only once produceVo is loaded; the listing is passed serialized
			// under "info".
			if(produceVo != null){
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", produceVo);
				intent.putExtras(bundle);						
				startActivity(intent);
			}
			break;
		// Tapping the play bar only pauses; playback is started from the vw_voice overlay.
		case R.id.lay_play:
			// 正在播放时暂停
			if(mPlayer.mPlayer != null && mPlayer.mPlayer.isPlaying()){
				
				mPlayer.pause();
				img_voice.setBackgroundResource(R.drawable.ic_goods_details_rec_play);
				// 停止进度条更新
				handler.removeCallbacks(updateThread);
				// Resets the bar and shows the overlay again, so the next tap on the overlay
				// starts playback again.
				pb_progressbar.setProgress(0);
				vw_voice.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.vw_voice:
			Umeng.getInstance().setMap(this,"lay_voice");
			// The overlay works as a toggle: it pauses if audio is playing, otherwise it plays
			// voiceBean's audio.
			if(mPlayer.mPlayer != null && mPlayer.mPlayer.isPlaying()){
				mPlayer.pause();
				img_voice.setBackgroundResource(R.drawable.ic_goods_details_rec_play);
				// 停止进度条更新
				handler.removeCallbacks(updateThread);
				pb_progressbar.setProgress(0);
				vw_voice.setVisibility(View.VISIBLE);
			}else{
				if(voiceBean != null){
					img_voice.setBackgroundResource(R.drawable.ic_goods_details_rec_stop);
					// 进度条更新
					pb_progressbar.setMax(voiceBean.getSecond());
					mPlayer.playSound(Ac_SupplyDetail.this, qiniuUrl + voiceBean.getAudios(), new OnCompletionListener() {
									
									@Override
									public void onCompletion(MediaPlayer mp) {
										img_voice.setBackgroundResource(R.drawable.ic_goods_details_rec_play);
										handler.removeCallbacks(updateThread);
										vw_voice.setVisibility(View.VISIBLE);
									}
								}, img_voice, vw_voice);									
				}
				// The overlay is hidden while playing, so further taps land on lay_play, which
				// pauses.
				vw_voice.setVisibility(View.GONE);
			}
			break;
		case R.id.bt_qiangdan:
			if(produceVo != null){
				// Both requests carry the stored location; a latitude or longitude of exactly 0
				// counts as no fix and only shows a toast.
				if(AppSettings.getLatitude(this) != 0 && AppSettings.getlongitude(this) != 0){
					// Scan mode sends EQ_uuid plus "1" to scan_load_car; normal mode sends EQ_id
					// to qiangdan.
					if(isSMiao){
						//扫描确认装车的接口
						sendRequest(dialog, UrlConstant.scan_load_car, 
								new ParamsService().s40080(tokenId, tokenTel, EQ_uuid,AppSettings.getLatitude(this),AppSettings.getlongitude(this),"1"), this);	
					}else{
						//抢单接口
						sendRequest(dialog, UrlConstant.qiangdan,
								new ParamsService().s10024(tokenId, tokenTel, EQ_id,
										AppSettings.getLatitude(this), AppSettings.getlongitude(this)), this);
					}
				}else {
					ToastUtils.show(this, "网络信号不好,请稍后再试");
				}
			}
			break;
		case R.id.lay_phone:
			Umeng.getInstance().setMap(this,"btn_supply_datails_phone");
			// Logs the call under connectionId 30004444 and opens the dialer right away, without
			// waiting for the reply; ACTION_DIAL only fills in the number, leaving the user to
			// place the call.
			sendRequest(dialog, 30004444,
					new ParamsService().s40059(tokenId, tokenTel,
							tokenTel, calledTel, source, EQ_id), this);
			Uri uri = Uri.parse("tel:" + "4001234567");
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * The detail and grabbed-list requests are sent back to back; their replies may arrive in
	 * either order, because each has its own branch in setHandlerData.
	 */
	private void requestHttp() {
		sendRequest(dialog, UrlConstant.findByIdInfo,
				new ParamsService().s10019(EQ_id, tokenId, tokenTel), this);
		
		//已抢单接口
		sendRequest(dialog, UrlConstant.findByDriverInfo, new ParamsService().s40053(EQ_id,tokenId,tokenTel), this);
	}

	@Override
	public void setHandlerData(int connectionId, Object data)
			throws JSONException {
		// The loading dialog is dismissed first, for every reply, whichever branch handles it.
		dismiss(dialog, data);
		if (connectionId == UrlConstant.findByIdInfo) {
			Log.v("详情拿到的数据", data.toString());
			datas_supply_detail = IMap.getLFromResponse(
					data.toString(), ProduceVO.class);
			// An empty list (the supply is gone) leaves produceVo null, and setView shows nothing.
			produceVo = datas_supply_detail.isEmpty() ? null : datas_supply_detail.get(0);
			Log.v("详情解析的数据", JSON.toJSONString(datas_supply_detail));
			setView();
		} else if (connectionId == UrlConstant.qiangdan) {
			Log.v("抢单接口", data.toString());
			// The status code and the score are both read from the same reply text and passed on
			// to checkQiangDan.
			int status = IMap.getGFromResponse(data.toString());
			String score = IMap.getlFromResponse(data.toString());
			checkQiangDan(status, score, data);
		} else if (connectionId == UrlConstant.findByDriverInfo) {
			Log.v("已抢单接口",data.toString());
			yiqiangdan = IMap.getLFromResponse(data.toString(), DrvierOrderVO.class);
			// Replaces both the field and the adapter's list with the fresh reply.
			grabSingleAdapter.setList(yiqiangdan);
		} else if(connectionId == UrlConstant.scan_load_car){
			Log.v("确认装车（原抢单）接口",data.toString());
			checkScan(data);
		}else if(connectionId  == UrlConstant.GET_VOICE){
			checkVoice(data);
		}
	}

	/**
	 * Fills the detail views from produceVo. Numbers are shown by cutting their text at the first
	 * dot, so a text of 120.5 shows 120.
	 */
	public void setView() {
		if (produceVo != null) {
			String yunfei = String.valueOf(produceVo.getTransportPrice());
			if(!StringUtil.isEmpty(yunfei)){
				yunfei = yunfei.substring(0, yunfei.indexOf("."));
				tv_yunFei.setText(yunfei + "");
			}
			String zhuangfei = String.valueOf(produceVo.getLoadingPrice());
			String s;
			if(!StringUtil.isEmpty(zhuangfei)){
				s = zhuangfei.substring(0, zhuangfei.indexOf("."));
				// -1 means the fee is shown as 正常 rather than as an amount.
				if(s.equals("-1")){
					tv_zcf.setText("正常");
				}else
					tv_zcf.setText(s + "");
			}
			String xiefei = String.valueOf(produceVo.getUnloadingPrice());
			if(!StringUtil.isEmpty(zhuangfei)){
				s = xiefei.substring(0, xiefei.indexOf("."));
				if(s.equals("-1")){
					tv_xcf.setText("正常");
				}else
					tv_xcf.setText(s + "");
			}
				

			StationInfo start = produceVo.getStartStation();
			if (start != null && !StringUtil.isEmpty(start.getName())) {
				tv_start.setText(start.getCityName() + start.getCountyName()
						+ start.getName());
			}

			StationInfo end = produceVo.getEndStation();
			if (end != null && !StringUtil.isEmpty(end.getName())) {
				tv_end.setText(end.getCityName() + end.getCountyName()
						+ end.getName());
			}

			// 电话
			String phone = produceVo.getShipper().getTel();
			// In order mode the full number is shown, and the grab bar and tv_gone are hidden.
			// Otherwise only the first seven characters are shown, followed by ****, so an
			// 11-digit number loses its last four digits.
			if (order) {
				lay_bt.setVisibility(View.GONE);
				tv_gone.setVisibility(View.GONE);
				tv_phone.setText(phone);
			} else {
				lay_bt.setVisibility(View.VISIBLE);
				phone = phone.substring(0, 7);
				tv_phone.setText(phone + "****");
			}

			// 联系人
			tv_name.setText(produceVo.getShipper().getName());

			// 公里数
			String gonglishu = String.valueOf(produceVo.getDistance());
			if (!StringUtil.isEmpty(gonglishu)) {
				gonglishu = gonglishu.substring(0, gonglishu.indexOf("."));
				tv_distance.setText(gonglishu + "km");
			}

			// A shipper price of 0 is shown as 无.
			if (produceVo.getShipperPrice() == 0) {
				tv_bted.setText("无");
			} else {
				tv_bted.setText(produceVo.getShipperPrice() + "");
			}

			// 支付方式
			String settlement = produceVo.getSettlement();
			// Settlement codes 1 to 6 map to payment labels; any other value leaves tv_payWay
			// unchanged.
			if ("1".equals(settlement)) {
				tv_payWay.setText("货到现金");
			} else if ("2".equals(settlement)) {
				tv_payWay.setText("货到打卡");
			} else if ("3".equals(settlement)) {
				tv_payWay.setText("货到回来结算");
			} else if ("4".equals(settlement)) {
				tv_payWay.setText("油卡结算");
			} else if ("5".equals(settlement)) {
				tv_payWay.setText("货到现金+打卡");
			} else if ("6".equals(settlement)) {
				tv_payWay.setText("货到现金+油卡");
			}
			
			//煤种
			String meizhong = produceVo.getType();
			if(!StringUtil.isEmpty(meizhong)){
				// type must be a numeric string; codes outside 1 to 8 leave tv_mz unchanged.
				switch (Integer.parseInt(meizhong)) {
				case 1:
					tv_mz.setText("原煤");
					break;
				case 2:
					tv_mz.setText("面煤");
					break;
				case 3:
					tv_mz.setText("籽煤");
					break;
				case 4:
					tv_mz.setText("块煤");
					break;		
				case 5:
					tv_mz.setText("25籽");
					break;
				case 6:
					tv_mz.setText("36籽");
					break;
				case 7:
					tv_mz.setText("13籽");
					break;
				case 8:
					tv_mz.setText("沫煤");
					break;
				default:
					break;	
				}
			}
			
			//请求语音信息
			requestVoice();
		}
	}

	/**
	 * Maps the grab status to feedback: 9 stores the check state and shows the info dialog, 1 is
	 * success, 27 prompts for authentication, 24 shows a toast, and other known codes show a
	 * type-2 dialog. Any unlisted code shows 抢单失败.
	 */
	private void checkQiangDan(int status, String score, final Object data) {
		if (status == 9) {
			AppSettings.setCheckState(this, "9");
			showDialog();
		}else if (status == 7) {
			final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(Ac_SupplyDetail.this, 2);
			dialog_qiangdan.setDialogCallback(dialogcallback);
			dialog_qiangdan.setContent("此货源刚刚被抢光啦！");
			dialog_qiangdan.show();

		} else if (status == 6) {
			final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(Ac_SupplyDetail.this, 2);
			dialog_qiangdan.setDialogCallback(dialogcallback);
			dialog_qiangdan.setContent("同一时间只能预定一单货源！");
			dialog_qiangdan.show();
		} else if (status == 2) {
			final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(Ac_SupplyDetail.this, 2);
			dialog_qiangdan.setDialogCallback(dialogcallback);
			dialog_qiangdan.setContent("网络不稳定，请选择其他货源！");
			dialog_qiangdan.show();
		} else if (status == 22) {
			final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(Ac_SupplyDetail.this, 2);
			dialog_qiangdan.setDialogCallback(dialogcallback);
			dialog_qiangdan.setContent("每天只能抢单" + IMap.getAFromResponse(data.toString()) + "次!");
			dialog_qiangdan.show();
		} else if (status == 1) {
			// On success it stores "1" as the check state and broadcasts changeTab with index 3.
			// The dialog's rl3 closes the dialog and finishes this screen.
			AppSettings.setCheckState(this, status + "");
			final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(
					Ac_SupplyDetail.this, 1);
			//通知主activity切换标签页
			Intent intent = new Intent();
	        intent.setAction("changeTab");
	        intent.putExtra("index", 3);
	        sendBroadcast(intent);
			
			dialog_qiangdan.rl3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_qiangdan.dismiss();
					finish();
				}
			});
			try {
				// The score is parsed as a float and truncated, so "12.0" shows 12; text that
				// cannot be parsed is shown as it is.
				float point = Float.parseFloat(score);
				dialog_qiangdan.setContent("完成装运即可获得" + (int)point + "积分");
			} catch (NumberFormatException e) {
				e.printStackTrace();
				dialog_qiangdan.setContent("完成装运即可获得" + score + "积分");
			}
			
			dialog_qiangdan.setDialogCallback(dialogcallback);
			dialog_qiangdan.show();
		} else if (status == 12) {
			final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(Ac_SupplyDetail.this, 2);
			dialog_qiangdan.setDialogCallback(dialogcallback);
			dialog_qiangdan.setContent("当前货源已锁定");
			dialog_qiangdan.show();
		} else if (status == 13) {
			final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(Ac_SupplyDetail.this, 2);
			dialog_qiangdan.setDialogCallback(dialogcallback);
			dialog_qiangdan.setContent("司机不在装货点！");
			dialog_qiangdan.show();
		} else if(status == 27){
			//审核未通过的提示
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The positive button opens Ac_Authentication with request code 2; onActivityResult
			// retries the grab when that screen returns result code 4.
			builder.setTitle("提示").setMessage("您审核未通过,请先完善个人信息").setPositiveButton("现在去", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Umeng.getInstance().setMap(Ac_SupplyDetail.this, "bt_qiangdan_unPass");
					Intent intent  =new Intent(Ac_SupplyDetail.this,Ac_Authentication.class);
					intent.putExtra("id", produceVo.getId());
					startActivityForResult(intent, 2);					
				}

			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
		else if(status == 24){
			ToastUtils.show(this, "地理位置异常,不可接单");
		}else {
			final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(Ac_SupplyDetail.this, 2);
			dialog_qiangdan.setDialogCallback(dialogcallback);
			dialog_qiangdan.setContent("抢单失败");
			dialog_qiangdan.show();
		}
	}

	/**
	 * An empty callback: every result dialog gets it, so the callback itself does nothing.
	 */
	Dialogcallback dialogcallback = new Dialogcallback() {

		@Override
		public void dialogdo(String content) {

		}
	};

	/**
	 * Same shape as checkQiangDan, but for scan replies: success broadcasts tab index 2, 12 and 13
	 * share one message, and the status is held as an Integer and null-checked.
	 */
	private void checkScan(Object data){
		Integer status = IMap.getGFromResponse(data.toString());
		String score = IMap.getlFromResponse(data.toString());
		if(status != null){
			if (status == 9) {
				AppSettings.setCheckState(this, "9");
				showDialog();
			} else if (status == 6) {
				final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(Ac_SupplyDetail.this, 2);
				dialog_qiangdan.setDialogCallback(dialogcallback);
				dialog_qiangdan.setContent("请不要重复抢单！");
				dialog_qiangdan.show();
			} else if (status == 7) {
				final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(Ac_SupplyDetail.this, 2);
				dialog_qiangdan.setDialogCallback(dialogcallback);
				dialog_qiangdan.setContent("此货源刚刚被抢光啦！");
				dialog_qiangdan.show();
			} else if (status == 2) {
				final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(Ac_SupplyDetail.this, 2);
				dialog_qiangdan.setDialogCallback(dialogcallback);
				dialog_qiangdan.setContent("二维码已过期！");
				dialog_qiangdan.show();
			} else if (status == 1) {
				AppSettings.setCheckState(this, status + "");
				final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(
						Ac_SupplyDetail.this, 1);
				//通知主activity切换标签页
				Intent intent = new Intent();
		        intent.setAction("changeTab");
		        intent.putExtra("index", 2);
		        sendBroadcast(intent);
				
				dialog_qiangdan.rl3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog_qiangdan.dismiss();
						finish();
					}
				});
				try {
					float point = Float.parseFloat(score);
					dialog_qiangdan.setContent("完成装运即可获得" + (int)point + "积分");
				} catch (NumberFormatException e) {
					e.printStackTrace();
					dialog_qiangdan.setContent("完成装运即可获得" + score + "积分");
				}
				
				dialog_qiangdan.setDialogCallback(dialogcallback);
				dialog_qiangdan.show();
			} else if (status == 12 || status == 13) {
				final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(Ac_SupplyDetail.this, 2);
				dialog_qiangdan.setDialogCallback(dialogcallback);
				dialog_qiangdan.setContent("对不起！当前状态不可接单！");
				dialog_qiangdan.show();
			} else {
				final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(Ac_SupplyDetail.this, 2);
				dialog_qiangdan.setDialogCallback(dialogcallback);
				dialog_qiangdan.setContent("异常操作！不可接单！");
				dialog_qiangdan.show();
			}
		}else{
			final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(Ac_SupplyDetail.this, 2);
			dialog_qiangdan.setDialogCallback(dialogcallback);
			dialog_qiangdan.setContent("抢单失败");
			dialog_qiangdan.show();
		}
	}
	
	private void checkVoice(Object data){
		// fastjson cannot fill the generic element type from IParams.class, so the l list is
		// serialized again and parsed as VoiceBean. A g value of 1 marks success.
		IParams<VoiceBean> params = JSON.parseObject(data.toString(), IParams.class);
		if (params.getG() == 1) {
			String json = JSON.toJSONString(params.getL());
			List<VoiceBean> list = JSON.parseArray(json, VoiceBean.class);
			if (list != null && !list.isEmpty()) {
				// Only the first voice note is used; its length is shown with a trailing quote
				// mark, so 8 seconds shows as 8".
				voiceBean = list.get(0);
				if(voiceBean != null){
					tv_seconds.setText(voiceBean.getSecond() + "\"");
					lay_play.setVisibility(View.VISIBLE);
					tv_noVoice.setVisibility(View.GONE);
				}else{
					tv_noVoice.setVisibility(View.VISIBLE);
					lay_play.setVisibility(View.GONE);
				}
			}else {
				tv_noVoice.setVisibility(View.VISIBLE);
				lay_play.setVisibility(View.GONE);
			}
		}else{
			tv_noVoice.setVisibility(View.VISIBLE);
			lay_play.setVisibility(View.GONE);
		}
	}
	
	private void requestVoice(){
		// Uses the inherited mDialog rather than this screen's dialog field.
		sendRequest(mDialog, UrlConstant.GET_VOICE, new ParamsService().s10030(
				tokenId, tokenTel, produceVo.getSerial()), this);
	}
	
	/**
	 * The info dialog for status 9 has a close button and a button that opens the dialer with the
	 * service number.
	 */
	private void showDialog() {
		final com.telnotix.dialog.DialogInterface dialogInfo = new com.telnotix.dialog.DialogInterface(
				Ac_SupplyDetail.this, R.style.dialog_style,
				R.layout.dialog_me_info);
		View ib_close = dialogInfo
				.findChildById(R.id.ib_close);
		ib_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogInfo.dismiss();
			}
		});

		View btn_ok = dialogInfo.findChildById(R.id.btn_ok);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri
						.parse("tel:" + "4001234567");
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
			}
		});

		dialogInfo.show();
	}

	/**
	 * Set in onCreate from the "order" extra and read by setView.
	 */
	private boolean order = false;
	@Override
	protected void onStop() {
		super.onStop();
		// On stop, playback is paused, the player is reset and the progress loop is removed, so
		// nothing keeps polling and the next play starts from the beginning.
		mPlayer.pause();
		img_voice.setBackgroundResource(R.drawable.ic_goods_details_rec_play);
		vw_voice.setVisibility(View.VISIBLE);
		mPlayer.mPlayer.reset();
		handler.removeCallbacks(updateThread);
	}
	
	@Override
	protected void onDestroy() {
		// Releases the player and drops any pending progress update before the activity is torn
		// down.
		mPlayer.release();
		handler.removeCallbacks(updateThread);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 4 repeats the qiangdan request with the current location; unlike the button,
		// it does not check isSMiao or a zero location.
		if(resultCode == 4){
			//resultCode为4时重新调用抢单接口
			sendRequest(dialog, UrlConstant.qiangdan,
					new ParamsService().s10024(tokenId, tokenTel, EQ_id,
							AppSettings.getLatitude(this), AppSettings.getlongitude(Ac_SupplyDetail.this)), this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
