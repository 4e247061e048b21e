/*
 * Shows the details of one supply record and lets the driver act on it: grab it (or confirm
 * loading after a scan), share it, open it on a map, call, and play an attached voice clip.
 * onCreate reads the record ID and flags from the intent, and initView sends the detail request
 * and the already-grabbed-list request before binding the views. Every response arrives in
 * setHandlerData, which branches on the connection id. The detail response fills info and calls
 * setView, which then asks for the voice clip through requestHttp. The MediaManager in mPlayer,
 * handler and updateThread share playback state: updateThread drives the progress bar while a clip
 * plays.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnotix.dialog.DialogInterface;
import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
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
 * 货源详情
 */
public class SupplyDetailsActivity extends BaseActivity implements View.OnClickListener, HttpDataHandlerListener {
    /**
     * Public static counter-like flag, initialised to 1.
     */
    public static int issuccess = 1;
    private NoScrollListView listView;
    private TextView tvgls, tvyunfei, tvzhuang, tvxie, tvchufadi, tvmudidi, tvmeizhong, tvguolu, tv_supply_details_bted, tv_supply_details_jsfs, tv_note;
    private Button btnqiangdan;
    private RelativeLayout btnphone;
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, btnditu;
    private LoadingDialog dialog;
    /**
     * calledTel is sent with the phone-click request; source is the fixed tag "Produce" sent with
     * the same request.
     */
    private String calledTel, source;
    /**
     * Holds the whole parsed detail response; only its first element becomes info.
     */
    private List<ProduceVO> datas_supply_detail;
    /**
     * Starts as the empty list handed to grabSingleAdapter, then is replaced by the
     * findByDriverInfo response and passed to the adapter again.
     */
    private List<DrvierOrderVO> yiqiangdan;
    private GrabSingleAdapter grabSingleAdapter;
    /**
     * The supply record on screen; null until the detail response arrives or when that response is
     * empty, and every handler that reads it checks for null first.
     */
    private ProduceVO info;
    private ArrayList<Integer> image;
    private LinearLayout rl111;
    private RelativeLayout lay_play;
    private ImageView img_voice;
    private TextView tv_seconds, tv_noVoice;
    private View vw_voice;
    private ProgressBar pb_progressbar;
    /**
     * First entry of the GET_VOICE response; stays null when there is no clip, which makes a tap
     * on vw_voice do nothing but hide the overlay.
     */
    private VoiceBean voiceBean;
    private MediaManager mPlayer;
    /**
     * Record id read from the "EQ_id" extra; used by the detail, grab, phone and share requests.
     */
    private long ID;

    /**
     * True only when the intent carries "isSMiao" set to true; it switches the main button to the
     * scan_load_car request.
     */
    private boolean isSMiao;
    /**
     * Read from the "EQ_uuid" extra and sent only with the scan_load_car request.
     */
    private String ERCIQ_uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_supply_details);
        Intent intent = getIntent();
        // getExtras() must be non-null here, so callers have to start this activity with at least
        // the "EQ_id" extra.
        ID = intent.getExtras().getLong("EQ_id");
        ERCIQ_uuid = intent.getExtras().getString("EQ_uuid");
        if (intent.hasExtra("order")) {
            order = true;
        }
        calledTel = "4001234567";
        source = "Produce";
        getDatas();
        // initView binds btnqiangdan, so the button text below can only be set after this call.
        initView();
        if (intent.hasExtra("isSMiao")) {
            isSMiao = intent.getExtras().getBoolean("isSMiao");
            // With the flag present the button shows "确认装车" (confirm loading) even if its value is
            // false, but isSMiao then stays false and the click still sends the qiangdan request.
            btnqiangdan.setText("确认装车");
        } else {
            btnqiangdan.setText("抢单");
        }
        initListener();
        // The player is created after initView, so no playback can start before the views it
        // updates exist.
        mPlayer = new MediaManager();
        mPlayer.setOnPlayStartListener(new MediaManager.onPlayStartListener() {
            @Override
            public void onPlayStart() {
                // Runs one progress update immediately; run() then reposts itself every 100 ms
                // until a pause, completion or stop removes it.
                updateThread.run();
            }
        });
    }

    /**
     * Set from the "order" extra; when true, setView hides rl111.
     */
    private boolean order = false;

    /**
     * Builds the six goods-tag drawable ids, in order, into the image list.
     */
    private void getDatas() {
        image = new ArrayList<Integer>();
        image.add(R.drawable.bg_goods_tag_01);
        image.add(R.drawable.bg_goods_tag_02);
        image.add(R.drawable.bg_goods_tag_03);
        image.add(R.drawable.bg_goods_tag_04);
        image.add(R.drawable.bg_goods_tag_05);
        image.add(R.drawable.bg_goods_tag_06);
    }

    @Override
    public void initView() {
        dialog = new LoadingDialog(SupplyDetailsActivity.this);
        // The two requests are sent before the views below are found; their responses come back
        // through setHandlerData, which fills those views.
        sendRequest(dialog, UrlConstant.findByIdInfo, new ParamsService().s10019(ID, tokenId, tokenTel), this);
        // 拿到司机已抢单的数据
        sendRequest(dialog, UrlConstant.findByDriverInfo, new ParamsService().s40053(ID, tokenId, tokenTel), this);
        setTitleName("货源详情");
        setLeftBg(R.drawable.image_return, "");
        setRightBg(R.drawable.btn_actionbar, "分享", R.color.text);
        img_voice = (ImageView) findViewById(R.id.img_voice);
        tvchufadi = (TextView) findViewById(R.id.tv_supply_details_chufadi);
        tvmudidi = (TextView) findViewById(R.id.tv_supply_detail_mudidi);
        tv_noVoice = (TextView) findViewById(R.id.tv_noVoice);
        tv_seconds = (TextView) findViewById(R.id.tv_seconds);
        btnditu = (ImageView) findViewById(R.id.ibtn_supply_details_ditu);
        btnditu.setOnClickListener(this);
        vw_voice = findViewById(R.id.vw_voice);
        tvgls = (TextView) findViewById(R.id.tv_supply_details_destance);
        tv_note = (TextView) findViewById(R.id.tv_note);
        pb_progressbar = (ProgressBar) findViewById(R.id.pb_progressbar);
        tvyunfei = (TextView) findViewById(R.id.tv_supply_details_yun);
        tvzhuang = (TextView) findViewById(R.id.tv_supply_details_zhuang);
        tvxie = (TextView) findViewById(R.id.tv_supply_details_xie);
        tv_supply_details_bted = (TextView) findViewById(R.id.tv_supply_details_bted);
        tv_supply_details_jsfs = (TextView) findViewById(R.id.tv_supply_details_jsfs);
        tvmeizhong = (TextView) findViewById(R.id.tv_supply_details_meizhong);
        tvguolu = (TextView) findViewById(R.id.tv_supply_details_guo);
        lay_play = (RelativeLayout) findViewById(R.id.lay_play);
        vw_voice.setOnClickListener(this);

        listView = (NoScrollListView) findViewById(R.id.lv_supple_datails_yqsj);
        listView.setFocusable(false);
        yiqiangdan = new ArrayList<DrvierOrderVO>();
        // The adapter starts on an empty list and is refilled by setList when the findByDriverInfo
        // response arrives.
        grabSingleAdapter = new GrabSingleAdapter(SupplyDetailsActivity.this, yiqiangdan);
        listView.setAdapter(grabSingleAdapter);
        rl111 = (LinearLayout) findViewById(R.id.rl111);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView5 = (ImageView) findViewById(R.id.imageView5);
        imageView6 = (ImageView) findViewById(R.id.imageView6);
        btnqiangdan = (Button) findViewById(R.id.btn_supply_datails_qiangdan);
        btnqiangdan.setOnClickListener(this);
        lay_play.setOnClickListener(this);
        btnphone = (RelativeLayout) findViewById(R.id.btn_supply_datails_phone);
        btnphone.setOnClickListener(this);
    }

    /**
     * Fills every detail field from info and finally requests the voice clip; nothing happens when
     * info is null. Prices and distance keep only the text before the first dot of String.valueOf,
     * so a value that prints as 350.0 shows as 350.
     */
    public void setView() {

        if (info != null) {
            String yunfei = String.valueOf(info.getTransportPrice());
            if (!StringUtil.isEmpty(yunfei)) {
                // indexOf(".") must find a dot here; the cut drops the decimal part, e.g. 120.0
                // becomes "120".
                tvyunfei.setText(yunfei.substring(0, yunfei.indexOf(".")));
            }
            String zhuangfei = String.valueOf(info.getLoadingPrice());
            String s;
            if (!StringUtil.isEmpty(zhuangfei)) {
                s = zhuangfei.substring(0, zhuangfei.indexOf("."));
                // -1 marks the loading price as "正常" instead of a number, e.g. -1.0 becomes "-1"
                // and then the label.
                if (s.equals("-1")) {
                    tvzhuang.setText("正常");
                } else {
                    tvzhuang.setText(s);
                }
            }
            String xiefei = String.valueOf(info.getUnloadingPrice());
            if (!StringUtil.isEmpty(zhuangfei)) {
                // Same -1 rule as the loading price, applied to the unloading price.
                s = xiefei.substring(0, xiefei.indexOf("."));
                if (s.equals("-1")) {
                    tvxie.setText("正常");
                } else {
                    tvxie.setText(s);
                }
            }
            StationInfo start = info.getStartStation();
            if (start != null && !StringUtil.isEmpty(start.getName())) {
                // The station is shown as city, county and name joined with no separator, and only
                // when it has a non-empty name.
                tvchufadi.setText(start.getCityName() + start.getCountyName() + start.getName());
            }
            StationInfo end = info.getEndStation();
            if (end != null && !StringUtil.isEmpty(end.getName())) {
                tvmudidi.setText(end.getCityName() + end.getCountyName() + end.getName());
            }
            String tag = "";
            if (!StringUtil.isEmpty(info.getTags())) {
                // Tags come as comma-separated integers; each known code 1 to 6 adds a label, so
                // "1,3" gives "货到现金,24小时,". Unknown codes add nothing, and a non-numeric entry
                // makes parseInt throw.
                String tagArray[] = info.getTags().split(",");
                if (tagArray.length > 0) {
                    for (int i = 0; tagArray.length > i; i++) {
                        switch (Integer.parseInt(tagArray[i])) {
                            case 1:
                                tag += "货到现金,";
                                break;
                            case 2:
                                tag += "运费优,";
                                break;
                            case 3:
                                tag += "24小时,";
                                break;
                            case 4:
                                tag += "矿区畅通,";
                                break;
                            case 5:
                                tag += "补贴,";
                                break;
                            case 6:
                                tag += "煤源充足";
                                break;
                        }
                    }
                }
            }
            String remarks = "";
            if (!StringUtil.isEmpty(info.getRemarks())) {
                remarks = info.getRemarks();
            }
            // Remarks and tags are joined with a comma when both exist; otherwise whichever of the
            // two is non-empty is shown, and an empty tag string is shown when both are empty.
            if (!TextUtils.isEmpty(remarks) && !TextUtils.isEmpty(tag)) {
                tv_note.setText(remarks + "," + tag);
            } else if (TextUtils.isEmpty(remarks)) {
                tv_note.setText(tag);
            } else if (TextUtils.isEmpty(tag)) {
                tv_note.setText(remarks);
            } else {
                tv_note.setText("无");
            }
            if (order) {
                rl111.setVisibility(View.GONE);
            } else {
                rl111.setVisibility(View.VISIBLE);
            }
            String guolufei = String.valueOf(info.getRoadToll());
            if (!StringUtil.isEmpty(guolufei)) {
                tvguolu.setText(guolufei.substring(0, guolufei.indexOf(".")));
            }
            String gonglishu = String.valueOf(info.getDistance());
            if (!StringUtil.isEmpty(gonglishu)) {
                // Distance gets the "km" suffix, e.g. 86.0 is shown as "86km".
                tvgls.setText(gonglishu.substring(0, gonglishu.indexOf(".")) + "km");
            }
            double bted = info.getShipperPrice();
            // The shipper price is shown as the full double text, e.g. 50.0 stays "50.0", unlike
            // the other prices.
            tv_supply_details_bted.setText(String.valueOf(bted));
            String settlement = info.getSettlement();
            // Settlement codes "1" to "6" map to fixed labels; any other value leaves the view
            // text unchanged.
            if ("1".equals(settlement)) {
                tv_supply_details_jsfs.setText("货到现金");
            } else if ("2".equals(settlement)) {
                tv_supply_details_jsfs.setText("货到打卡");
            } else if ("3".equals(settlement)) {
                tv_supply_details_jsfs.setText("货到回来结算");
            } else if ("4".equals(settlement)) {
                tv_supply_details_jsfs.setText("油卡结算");
            } else if ("5".equals(settlement)) {
                tv_supply_details_jsfs.setText("货到现金+打卡");
            } else if ("6".equals(settlement)) {
                tv_supply_details_jsfs.setText("货到现金+油卡");
            }
            String meizhong = info.getType();
            if (!StringUtil.isEmpty(meizhong)) {
                // Coal type codes 1 to 8 map to fixed labels; other codes leave the view
                // unchanged, and a non-numeric type makes parseInt throw.
                switch (Integer.parseInt(meizhong)) {
                    case 1:
                        tvmeizhong.setText("原煤");
                        break;
                    case 2:
                        tvmeizhong.setText("面煤");
                        break;
                    case 3:
                        tvmeizhong.setText("籽煤");
                        break;
                    case 4:
                        tvmeizhong.setText("块煤");
                        break;
                    case 5:
                        tvmeizhong.setText("25籽");
                        break;
                    case 6:
                        tvmeizhong.setText("36籽");
                        break;
                    case 7:
                        tvmeizhong.setText("13籽");
                        break;
                    case 8:
                        tvmeizhong.setText("沫煤");
                        break;
                }
            }
            // The voice request needs info.getSerial(), so it is sent only from here, after info
            // is known to be non-null.
            requestHttp();
        }
    }

    @Override
    public void initListener() {
        // The left title button closes the screen without the result code that onBackPressed sets.
        leftBtLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Share builds a title, a price text and links from info, then opens the share popup; it
        // does nothing before the detail has loaded.
        rightBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Umeng.getInstance().setMap(SupplyDetailsActivity.this, "rightBt1");
                if (info == null) {
                    return;
                }
                String yunfei = "";
                if (!StringUtil.isEmpty(String.valueOf(info.getTransportPrice()))) {
                    // Unlike setView, the share text keeps the transport price with its decimal
                    // part, e.g. "350.0".
                    yunfei = String.valueOf(info.getTransportPrice());
                }
                String zhuangfei = String.valueOf(info.getLoadingPrice());
                String s;
                if (!StringUtil.isEmpty(zhuangfei)) {
                    // Loading and unloading prices get the same -1 to "正常" rule and decimal cut as
                    // in setView.
                    s = zhuangfei.substring(0, zhuangfei.indexOf("."));
                    if (s.equals("-1")) {
                        zhuangfei = "正常";
                    } else {
                        zhuangfei = s;
                    }
                }
                String xiefei = String.valueOf(info.getUnloadingPrice());
                if (!StringUtil.isEmpty(zhuangfei)) {
                    s = xiefei.substring(0, xiefei.indexOf("."));
                    if (s.equals("-1")) {
                        xiefei = "正常";
                    } else {
                        xiefei = s;
                    }
                }
                HashMap<String, String> params = new HashMap<>();
                // The share title is the start county, then "至", then the end province, city and
                // county. A missing station leaves its part empty.
                StationInfo start = info.getStartStation();
                StationInfo end = info.getEndStation();
                params.put(ShareUtils.TITLE, (start != null ? start.getCountyName() : "") + "至" + (end != null ? end.getProvinceName()
                        + end.getCityName() + end.getCountyName() : ""));
                // The text reads transport, loading and unloading in a row, then a phone line,
                // e.g. "运：350.0装：正常卸：20".
                params.put(ShareUtils.TEXT, "运：" + yunfei + "装：" + zhuangfei + "卸：" + xiefei + "\n400-123-4567");
                // Both links carry the record ID and the t=share marker.
                params.put(ShareUtils.URL, "http://wx.example/logistics/detail?id=" + ID + "&t=share");
                params.put(ShareUtils.TITLEURL, "http://wx.example/logistics/detail?id=" + ID + "&t=share");
                params.put(ShareUtils.IMAGEURL, "http://static.example/shartimg.png");
                SharePopupWindow sharePw = new SharePopupWindow();
                sharePw.showPopupWindow(SupplyDetailsActivity.this, params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This branch only passes a key to the click tracker.
            case R.id.lay_voice:
                Umeng.getInstance().setMap(this, "lay_voice");
                break;
            case R.id.lay_play:
                // Tapping the play layout only pauses; it never starts playback, which vw_voice
                // handles.
                if (mPlayer.mPlayer != null)
                    if (mPlayer.mPlayer.isPlaying()) {
                        mPlayer.pause();
                        img_voice.setBackgroundResource(R.drawable.ic_goods_details_rec_play);
                        handler.removeCallbacks(updateThread);
                        pb_progressbar.setProgress(0);
                        vw_voice.setVisibility(View.VISIBLE);
                    }
                break;
            case R.id.vw_voice:
                Umeng.getInstance().setMap(this, "lay_voice");
                // vw_voice toggles playback: a playing clip is paused and the progress loop
                // stopped, otherwise the clip in voiceBean starts from qiniuUrl plus its audio
                // path.
                if (mPlayer.mPlayer != null && mPlayer.mPlayer.isPlaying()) {
                    mPlayer.pause();
                    img_voice.setBackgroundResource(R.drawable.ic_goods_details_rec_play);
                    handler.removeCallbacks(updateThread);
                    pb_progressbar.setProgress(0);
                    vw_voice.setVisibility(View.VISIBLE);
                } else if (voiceBean != null) {
                    img_voice.setBackgroundResource(R.drawable.ic_goods_details_rec_stop);
                    // The bar's max is first set to the clip length in seconds; updateThread
                    // replaces it with the player's duration once playback starts.
                    pb_progressbar.setMax(voiceBean.getSecond());
                    mPlayer.playSound(SupplyDetailsActivity.this, qiniuUrl + voiceBean.getAudios(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // On completion the play icon comes back and the progress loop stops,
                            // but the bar keeps its last position.
                            img_voice.setBackgroundResource(R.drawable.ic_goods_details_rec_play);
                            handler.removeCallbacks(updateThread);
                            vw_voice.setVisibility(View.VISIBLE);
                        }
                    }, img_voice, vw_voice);
                }
                // This runs after both branches, so the overlay ends hidden whenever vw_voice is
                // tapped.
                vw_voice.setVisibility(View.GONE);
                break;
            case R.id.ibtn_supply_details_ditu:
                Umeng.getInstance().setMap(this, "ibtn_supply_details_ditu");
                // The map screen gets the route-search action and the whole record as the
                // serializable "info" extra; it is started only when info is loaded.
                Intent intent = new Intent(this, MapDetailActivity.class);
                intent.putExtra("action", "action_route_search");
                if (info != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", info);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.btn_supply_datails_qiangdan:
                // Scan mode confirms loading by the scanned uuid, the current location and the
                // fixed value "1"; normal mode grabs by record ID and location.
                if (isSMiao) {
                    sendRequest(dialog, UrlConstant.scan_load_car,
                            new ParamsService().s40080(tokenId, tokenTel, ERCIQ_uuid, AppSettings.getLatitude(this), AppSettings.getlongitude(this), "1"), this);
                } else {
                    sendRequest(dialog, UrlConstant.qiangdan,
                            new ParamsService().s10024(tokenId, tokenTel, ID, AppSettings.getLatitude(this), AppSettings.getlongitude(this)), this);
                }
                break;
            case R.id.btn_supply_datails_phone:
                Umeng.getInstance().setMap(this, "btn_supply_datails_phone");
                // The call request is sent with connection id 30004444 and the dialer opens right
                // away, without waiting for the response.
                sendRequest(dialog, 30004444, new ParamsService().s40059(tokenId, tokenTel, tokenTel, calledTel, source, ID), this);
                Uri uri = Uri.parse("tel:4001234567");
                // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
                break;
        }
    }

    @Override
    public void setHandlerData(int connectionId, Object data) throws JSONException {
        // The loading dialog is dismissed first, for every connection id.
        dismiss(dialog, data); // 结束等待框
        // 详情试图
        if (connectionId == UrlConstant.findByIdInfo) {
            Log.v("详情拿到的数据", data.toString());
            datas_supply_detail = IMap.getLFromResponse(data.toString(), com.telnotix.driver.entity.ProduceVO.class);
            // Only the first element of the returned list is used as the detail; an empty list
            // (the supply is gone) leaves the screen empty.
            info = datas_supply_detail.size() != 0 ? datas_supply_detail.get(0) : null;
            Log.v("详情解析的数据", JSON.toJSONString(datas_supply_detail));
            // setView runs even when info is null, and then leaves the screen unchanged.
            setView();
        } else if (connectionId == UrlConstant.qiangdan) {
            Log.v("抢单接口", data.toString());
            int g = IMap.getGFromResponse(data.toString());
            String l = IMap.getlFromResponse(data.toString());
            // g of 9 saves check state "9" and opens the info dialog from showDialog instead of a
            // result dialog.
            if (g == 9) {
                AppSettings.setCheckState(this, "9");
                showDialog();
            }else if (g == 7) {
                final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(SupplyDetailsActivity.this, 2);
                dialog_qiangdan.setDialogCallback(dialogcallback);
                dialog_qiangdan.setContent("此货源刚刚被抢光啦！");
                dialog_qiangdan.show();
            } else if (g == 6) {
                final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(SupplyDetailsActivity.this, 2);
                dialog_qiangdan.setDialogCallback(dialogcallback);
                dialog_qiangdan.setContent("同一时间只能预定一单货源！");
                dialog_qiangdan.show();
            } else if (g == 2) {
                final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(SupplyDetailsActivity.this, 2);
                dialog_qiangdan.setDialogCallback(dialogcallback);
                dialog_qiangdan.setContent("网络不稳定，请选择其他货源！");
                dialog_qiangdan.show();
            } else if (g == 22) {
                final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(SupplyDetailsActivity.this, 2);
                dialog_qiangdan.setDialogCallback(dialogcallback);
                // The daily limit comes from IMap.getAFromResponse, e.g. a value of 3 gives
                // "每天只能抢单3次!".
                dialog_qiangdan.setContent("每天只能抢单" + IMap.getAFromResponse(data.toString()) + "次!");
                dialog_qiangdan.show();
            } else if (g == 1) {
                // On success the check state is saved as "1", and a "changeTab" broadcast with
                // index 2 asks the receiver to switch tabs.
                AppSettings.setCheckState(this, g + "");
                final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(SupplyDetailsActivity.this, 1);
                Intent intent = new Intent();
                intent.setAction("changeTab");
                // 标示碎片类型
                intent.putExtra("index", 2);
                // 发送广播，传递一个标识给碎片
                sendBroadcast(intent);
                // Type 1 dialogs expose rl3; tapping it closes both the dialog and this screen.
                dialog_qiangdan.rl3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_qiangdan.dismiss();
                        finish();
                    }
                });
                try {
                    // l is read as a float and truncated for the score, e.g. "12.5" shows 12
                    // points; a non-numeric l is shown as is.
                    float score = Float.parseFloat(l);
                    dialog_qiangdan.setContent("完成装运即可获得" + (int) score + "积分");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    dialog_qiangdan.setContent("完成装运即可获得" + l + "积分");
                }
                dialog_qiangdan.setDialogCallback(dialogcallback);
                dialog_qiangdan.show();
            } else if (g == 12) {
                final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(SupplyDetailsActivity.this, 2);
                dialog_qiangdan.setDialogCallback(dialogcallback);
                dialog_qiangdan.setContent("当前货源已锁定");
                dialog_qiangdan.show();
            } else if (g == 13) {
                final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(SupplyDetailsActivity.this, 2);
                dialog_qiangdan.setDialogCallback(dialogcallback);
                dialog_qiangdan.setContent("司机不在装货点！");
                dialog_qiangdan.show();
            } else {
                final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(SupplyDetailsActivity.this, 2);
                dialog_qiangdan.setDialogCallback(dialogcallback);
                dialog_qiangdan.setContent("抢单失败");
                dialog_qiangdan.show();
            }
        } else if (connectionId == UrlConstant.findByDriverInfo) {
            Log.v("已抢单接口", data.toString());
            // The response list replaces the field entirely and is handed to the adapter.
            yiqiangdan = IMap.getLFromResponse(data.toString(), com.telnotix.driver.entity.DrvierOrderVO.class);
            Log.v("已抢单接口解析的数据", JSON.toJSONString(yiqiangdan));
            grabSingleAdapter.setList(yiqiangdan);
        } else if (connectionId == UrlConstant.scan_load_car) {
            Log.v("确认装车（原抢单）接口", data.toString());
            // g is kept as an Integer here, so a missing value goes to the final else branch
            // instead of failing on unboxing.
            Integer g = IMap.getGFromResponse(data.toString());
            String l = IMap.getlFromResponse(data.toString());
            if (g != null) {
                int num = (int) g;
                if (num == 9) {
                    AppSettings.setCheckState(this, "9");
                    showDialog();
                } else if (num == 6) {
                    final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(SupplyDetailsActivity.this, 2);
                    dialog_qiangdan.setDialogCallback(dialogcallback);
                    dialog_qiangdan.setContent("请不要重复抢单！");
                    dialog_qiangdan.show();
                } else if (num == 7) {
                    final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(SupplyDetailsActivity.this, 2);
                    dialog_qiangdan.setDialogCallback(dialogcallback);
                    dialog_qiangdan.setContent("此货源刚刚被抢光啦！");
                    dialog_qiangdan.show();
                } else if (num == 2) {
                    final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(SupplyDetailsActivity.this, 2);
                    dialog_qiangdan.setDialogCallback(dialogcallback);
                    dialog_qiangdan.setContent("二维码已过期！");
                    dialog_qiangdan.show();
                } else if (num == 1) {
                    // g + "" gives "1", the same check state the qiangdan success path saves.
                    AppSettings.setCheckState(this, g + "");
                    final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(SupplyDetailsActivity.this, 1);
                    Intent intent = new Intent();
                    intent.setAction("changeTab");
                    // 标示碎片类型
                    intent.putExtra("index", 2);
                    // 发送广播，传递一个标识给碎片
                    sendBroadcast(intent);
                    dialog_qiangdan.rl3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_qiangdan.dismiss();
                            finish();
                        }
                    });
                    try {
                        float score = Float.parseFloat(l);
                        dialog_qiangdan.setContent("完成装运即可获得" + (int) score + "积分");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        dialog_qiangdan.setContent("完成装运即可获得" + l + "积分");
                    }
                    dialog_qiangdan.setDialogCallback(dialogcallback);
                    dialog_qiangdan.show();
                } else if (num == 12 || num == 13) {
                    final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(SupplyDetailsActivity.this, 2);
                    dialog_qiangdan.setDialogCallback(dialogcallback);
                    dialog_qiangdan.setContent("对不起！当前状态不可接单！");
                    dialog_qiangdan.show();
                } else {
                    final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(SupplyDetailsActivity.this, 2);
                    dialog_qiangdan.setDialogCallback(dialogcallback);
                    dialog_qiangdan.setContent("异常操作！不可接单！");
                    dialog_qiangdan.show();
                }
            } else {
                final SupplyDetilisDialog dialog_qiangdan = new SupplyDetilisDialog(SupplyDetailsActivity.this, 2);
                dialog_qiangdan.setDialogCallback(dialogcallback);
                dialog_qiangdan.setContent("抢单失败");
                dialog_qiangdan.show();
            }
        } else if (connectionId == UrlConstant.GET_VOICE) {
            IParams<VoiceBean> params = JSON.parseObject(data.toString(), IParams.class);
            // The voice is shown only when g is 1 and the first list entry is non-null. Every
            // other outcome, an empty list too, shows the no-voice label and hides the player.
            if (params.getG() == 1) {
                // IParams is parsed without its type argument, so getL() holds generic JSON data;
                // writing it back to JSON and parsing again with VoiceBean.class turns it into
                // real VoiceBean objects.
                String json = JSON.toJSONString(params.getL());
                List<VoiceBean> list = JSON.parseArray(json, VoiceBean.class);
                if (list != null && list.size() != 0) {
                    voiceBean = list.get(0);
                    if (voiceBean != null) {
                        // Shows the clip length followed by a double quote, e.g. 15 seconds shows
                        // as 15".
                        tv_seconds.setText(voiceBean.getSecond() + "\"");
                        lay_play.setVisibility(View.VISIBLE);
                        tv_noVoice.setVisibility(View.GONE);
                    } else {
                        tv_noVoice.setVisibility(View.VISIBLE);
                        lay_play.setVisibility(View.GONE);
                    }
                } else {
                    tv_noVoice.setVisibility(View.VISIBLE);
                    lay_play.setVisibility(View.GONE);
                }
            } else {
                tv_noVoice.setVisibility(View.VISIBLE);
                lay_play.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every result dialog gets this callback, and its dialogdo does nothing, so closing a dialog
     * only dismisses it.
     */
    SupplyDetilisDialog.Dialogcallback dialogcallback = new SupplyDetilisDialog.Dialogcallback() {
        @Override
        public void dialogdo(String content) {
        }
    };

    /**
     * Built when a grab request answers with 9: the close button dismisses the dialog, and the OK
     * button opens the dialer but leaves the dialog open.
     */
    private void showDialog() {
        final DialogInterface dialogInfo = new DialogInterface(SupplyDetailsActivity.this, R.style.dialog_style,
                R.layout.dialog_me_info);
        dialogInfo.findChildById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogInfo.dismiss();
            }
        });
        dialogInfo.findChildById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("tel:4001234567");
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
            }
        });
        dialogInfo.show();
    }

    @Override
    public void onBackPressed() {
        // Result code 200 is set before finishing, so the caller can tell that the screen was left
        // with the back key.
        setResult(200);
        finish();
    }

    /**
     * Uses the inherited mDialog, not the dialog field; its response is handled in the GET_VOICE
     * branch.
     */
    private void requestHttp() {
        sendRequest(mDialog, UrlConstant.GET_VOICE, new ParamsService().s10030(tokenId, tokenTel, info.getSerial()), this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops playback, restores the play icon and overlay, resets the
        // underlying player and stops the progress loop, so a clip never keeps playing in the
        // background.
        mPlayer.pause();
        img_voice.setBackgroundResource(R.drawable.ic_goods_details_rec_play);
        vw_voice.setVisibility(View.VISIBLE);
        mPlayer.mPlayer.reset();
        handler.removeCallbacks(updateThread);
    }

    @Override
    protected void onDestroy() {
        // Releases the player, then removes any pending update so updateThread cannot run against
        // the released player.
        mPlayer.release();
        handler.removeCallbacks(updateThread);
        super.onDestroy();
    }

    /**
     * Created when the activity is built, so its callbacks run on the main thread and can update
     * the progress bar.
     */
    private Handler handler = new Handler();
    /**
     * Sets the bar's max to the clip duration and its progress to the current position, both from
     * the player, then reposts itself every 100 ms until removeCallbacks stops it.
     */
    private Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            pb_progressbar.setMax(mPlayer.mPlayer.getDuration());
            pb_progressbar.setProgress(mPlayer.mPlayer.getCurrentPosition());
            handler.postDelayed(updateThread, 100);
        }
    };

    /**
     * Base address joined with voiceBean.getAudios() to form the clip address in the vw_voice
     * branch.
     */
    private String qiniuUrl = "http://cdn.example/";

}
