package com.telnotix.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotix.dialog.DialogInterface;
import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.FragmentAdapter;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.DBHelper;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.fragment.Fg_CitySelect;
import com.telnotix.driver.fragment.Fg_OftenRun;
import com.telnotix.driver.fragment.Fg_ShuOwner;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.NetworkUtils;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.driver.utils.Umeng;
import com.telnotix.okhttp.HttpUtil;
import com.telnotix.okhttp.callback.ResultCallBack;
import com.telnotix.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主界面
 */
@SuppressWarnings("deprecation")
public class Ac_Supply extends BaseActivity implements View.OnClickListener,
        ResultCallBack {

    private RadioButton rbtn_supply_c;
    private RadioButton rbtn_supply_s;
    private RadioButton rbtn_supply_q;
    private ViewPager vPager;
    private ArrayList<Fragment> fragments;
    private FragmentAdapter fragmentAdapter;
    private Fg_OftenRun fg_oftenRun;
    private Fg_ShuOwner fg_shuOwner;
    private Fg_CitySelect fg_citySelect;
    
    private RelativeLayout lay_msg;
    private TextView tv_msg;
    private ImageView img_gift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_supply);
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshMsg");
        // Senders must broadcast these exact action strings, "refreshMsg" and "changeTab".
        registerReceiver(refreshMsgReceiver, filter);
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("changeTab");
        registerReceiver(changeTabReceiver, intentFilter);
        
        initView();
        
        // Runs after initView because the handler writes to tv_msg.
        loadOffLineData();
        
    }


    @Override
    public void initView() {
        vPager = (ViewPager) this.findViewById(R.id.vPager);
        rbtn_supply_c = (RadioButton) this.findViewById(R.id.rbtn_supply_c);
        rbtn_supply_s = (RadioButton) this.findViewById(R.id.rbtn_supply_s);
        rbtn_supply_q = (RadioButton) this.findViewById(R.id.rbtn_supply_q);
        img_gift = (ImageView) this.findViewById(R.id.img_gift);

        lay_msg = (RelativeLayout) this.findViewById(R.id.lay_msg);
        tv_msg = (TextView) this.findViewById(R.id.tv_msg);

        initData();
        initListener();

    }

    private void initData() {

        fragments = new ArrayList<Fragment>();

        fg_oftenRun = new Fg_OftenRun();
        fg_shuOwner = new Fg_ShuOwner();
        fg_citySelect = new Fg_CitySelect();
        
        fragments.add(fg_oftenRun);
        fragments.add(fg_shuOwner);
        fragments.add(fg_citySelect);

        fragmentAdapter = new FragmentAdapter(this.getSupportFragmentManager(),
                fragments);

        vPager.setAdapter(fragmentAdapter);

        // With three pages, any limit of 2 or more keeps every fragment attached, so switching
        // tabs does not destroy and rebuild them.
        vPager.setOffscreenPageLimit(3);

        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                // Page indexes follow the order fragments were added to the list: 0 is
                // Fg_OftenRun, 1 is Fg_ShuOwner and 2 is Fg_CitySelect. Each case checks the
                // matching radio button and lets that fragment load.
                switch (arg0) {
                    case 0:
                        Umeng.getInstance().setMap(Ac_Supply.this,
                                "rbtn_supply_c");
                        rbtn_supply_c.setChecked(true);
                        fg_oftenRun.canLoad(true);

                        break;
                    case 1:
                        Umeng.getInstance().setMap(Ac_Supply.this,
                                "rbtn_supply_c");
                        rbtn_supply_s.setChecked(true);
                        fg_shuOwner.canLoad(true);

                        break;
                    case 2:
                        Umeng.getInstance().setMap(Ac_Supply.this,
                                "rbtn_supply_q");
                        rbtn_supply_q.setChecked(true);
                        fg_citySelect.canLoad(true);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void initListener() {
        rbtn_supply_c.setOnClickListener(this);
        rbtn_supply_s.setOnClickListener(this);
        rbtn_supply_q.setOnClickListener(this);
        lay_msg.setOnClickListener(this);
        img_gift.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_msg:
                MobclickAgent.onEvent(this, "rl_mesnb");
                openActivity(MessageActivity.class);
                break;
            case R.id.rbtn_supply_c:
                Umeng.getInstance().setMap(this, "rbtn_supply_c");
                // Switching pages fires onPageSelected, which checks the radio button and enables
                // loading for that page.
                vPager.setCurrentItem(0);
                break;
            case R.id.rbtn_supply_s:
                Umeng.getInstance().setMap(this, "rbtn_supply_s");
                vPager.setCurrentItem(1);
                break;
            case R.id.rbtn_supply_q:
                Umeng.getInstance().setMap(this, "rbtn_supply_q");
                vPager.setCurrentItem(2);
                break;
            case R.id.img_gift:
                Umeng.getInstance().setMap(this, "btn_home_rede");
                showPurseDialog();
                break;
            // ibtn_gift sits in the gift dialog, and its click reaches here because
            // showPurseDialog sets this activity as its listener.
            case R.id.ibtn_gift:
                Umeng.getInstance().setMap(this, "ibtn_gift");
                redPurseRequest();
                break;
            default:
                break;
        }
    }
    
    /**
     *
     * 领取红包
     * */
    private void redPurseRequest() {
        sendRequest(UrlConstant.red_purse_search,
                new ParamsService().s40055(tokenId, tokenTel, AppSettings.getUserId(this)));
    }

    public void sendRequest(int connectionId, String params) {
        // Without a network, only a toast is shown: no request is sent and no progress dialog
        // opens.
        if (!NetworkUtils.checkNetworkAvailable(this)) {
            ToastUtils.show(this, "您的网络不稳定，请检查网络连接");
        } else {
            // Shown only when not already visible, so repeated requests do not show it twice.
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
            Log.e("request", params);
            HttpUtil.getInstance().sendRequest(connectionId, "http://port.example:88/api.json", params, this);
        }
    }

    private long detayTime;
    @Override
    public void onBackPressed() {
        long current = System.currentTimeMillis();
        // Two presses within 2000 ms finish every activity in activityStack. On the first press
        // detayTime is 0, so the gap is large and only the toast shows while the time is recorded.
        if (current - detayTime < 2 * 1000) {
            for (int i = 0; i < activityStack.size(); i++) {
                activityStack.get(i).finish();
            }
            super.onBackPressed();
        } else {
            detayTime = current;
            Toast.makeText(this, "再按一次退出" + getResources().getString(R.string.app_name),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the two registerReceiver calls in onCreate.
        unregisterReceiver(refreshMsgReceiver);
        unregisterReceiver(changeTabReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver refreshMsgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadOffLineData();
        }
    };
    
    private BroadcastReceiver changeTabReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A changeTab broadcast always returns to the first page, whatever the intent carries.
            vPager.setCurrentItem(0);
        }
    };

    private final int LOAD_SUCCESS = 1;
    private final int LOAD_FAILED = 2;
    /**
     * Created while the activity is constructed on the main thread, so dispatchMessage runs on the
     * UI thread. This lets the worker thread in loadOffLineData update tv_msg through it. The
     * super call passes the message on to the default handleMessage.
     */
    private Handler upLoadMsgHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOAD_SUCCESS:
                    ArrayList<HashMap<String, Object>> datas = (ArrayList<HashMap<String, Object>>) msg.obj;
                    tv_msg.setText(datas.size() + "");
                    tv_msg.setVisibility(View.VISIBLE);
                    break;
                case LOAD_FAILED:
                    tv_msg.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * The database query runs off the main thread. A null or empty result hides the badge, and a
     * non-empty one shows its row count, e.g. 3 rows show "3".
     */
    private void loadOffLineData() {

        new Thread() {
            public void run() {
                ArrayList<HashMap<String, Object>> datas = DBHelper
                        .getInstance(Ac_Supply.this).queryNotifications(
                                Ac_Supply.this, 0, "false");
                Message message = new Message();
                if (datas != null && datas.size() > 0) {
                    message.what = LOAD_SUCCESS;
                    message.obj = datas;
                } else {
                    message.what = LOAD_FAILED;
                }
                upLoadMsgHandler.sendMessage(message);
                super.run();
            }
        }.start();
    };

    @Override
    public void onResponse(int connectionId, Object response) {

        // Code 1 with an amount shows the opened gift. Every other code hides the gift button and
        // shows the failure panel, and only 8 also shows the server tip. These views are bound in
        // showPurseDialog, so the dialog must have been shown first.
        if (connectionId == UrlConstant.red_purse_search) {//领取红包
            String tip = IMap.getAFromResponse(response.toString());
            int isSuccess = IMap.getGFromResponse(response.toString());
            Log.v("红包", isSuccess + "");
            if (isSuccess == 1) {
                String money = String.valueOf(IMap.getlFromResponse(response.toString()));
                if (!StringUtil.isEmpty(money)) {
                    // The amount is printed as a double, so 5 appears as "5.0".
                    double moneyNum = Double.parseDouble(money + "");
                    tv_home_gift_money.setText(moneyNum + "");
                    tv_gift_exist.setText(moneyNum + "元已放入您的钱包");
                    ibtn_gift.setVisibility(View.GONE);
                    rl_open_gift.setVisibility(View.VISIBLE);
                    tvg.setText("恭喜");
                    tvg1.setVisibility(View.VISIBLE);
                    tvg2.setVisibility(View.VISIBLE);
                }
            } else if (isSuccess == 8) {
                ibtn_gift.setVisibility(View.GONE);
                rl_shibai_gift.setVisibility(View.VISIBLE);
                tv_shibaitishi.setText(tip);
                tv_shibai.setVisibility(View.GONE);
            } else if (isSuccess == 10) {
                ibtn_gift.setVisibility(View.GONE);
                rl_shibai_gift.setVisibility(View.VISIBLE);
            } else if (isSuccess == 11) {
                ibtn_gift.setVisibility(View.GONE);
                rl_shibai_gift.setVisibility(View.VISIBLE);
            } else {
                ibtn_gift.setVisibility(View.GONE);
                rl_shibai_gift.setVisibility(View.VISIBLE);
            }
        }
        // Runs for every connectionId, including the one handled above.
        super.onResponse(connectionId, response);
    }

    private DialogInterface purseDialog;
    private RelativeLayout rl_open_gift;
    private RelativeLayout rl_shibai_gift;
    private TextView tv_home_gift_money;
    private TextView tv_shibaitishi;
    private TextView tv_shibai;
    private TextView tv_gift_exist;
    private ImageButton ibtn_gift;
    private Button btn_guanbi;
    private TextView tvg;
    private View tvg1;
    private View tvg2;

    /**
     *
     * 红包弹窗
     * */
    private void showPurseDialog() {
        // A new dialog is built on every call, and the view fields below are rebound to the newest
        // one. onResponse writes to these.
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
        // Tapping the gift button goes through onClick to redPurseRequest.
        ibtn_gift.setOnClickListener(this);
        purseDialog.show();
        btn_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purseDialog.dismiss();
            }
        });
    }
}
