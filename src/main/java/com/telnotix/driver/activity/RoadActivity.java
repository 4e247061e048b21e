/*
 * Shows road conditions and weather as two paged pull-to-refresh lists, with one visible at a time
 * according to the checked radio button. onCreate sets up the views and listeners, then requests
 * the first page of both lists. Every reply comes back through setHandlerData, which tells the two
 * apart by connectionId, loads the adapter, stores the total page count and reapplies visibility.
 * Pulling up on the visible list asks for the next page until the total is reached. The share
 * button builds its text from the last road reply.
 */
package com.telnotix.driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.RoadAdapter;
import com.telnotix.driver.adapter.WeatherAdapter;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.RoadCondition;
import com.telnotix.driver.entity.WeatherInfo;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.driver.wxapi.SharePopupWindow;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshListView;
import com.telnotix.share.util.ShareUtils;
import com.telnotix.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class RoadActivity extends BaseActivity implements HttpDataHandlerListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView r_pullToRefresh;
    private PullToRefreshListView w_pullToRefresh;
    private ListView rlv;
    private List<RoadCondition> roadList;
    private List<WeatherInfo> weatherList;
    private RadioGroup rg_switch;
    private ListView wlv;
    private RadioButton rbtn_raod;
    private RadioButton rbtn_weather;
    private RelativeLayout rl_raod_tianqi;
    private LinearLayout rl_raod_lukuang;
    /**
     * Road entries from the most recent road reply; only the share button reads it, and it stays
     * null until that reply arrives.
     */
    private List<RoadCondition> list;
    private RoadAdapter rAdapter;
    private WeatherAdapter wAdapter;
    private LoadingDialog dialog;
    /**
     * Page counters start at 1 and are raised before each pull-up request.
     */
    private int r_page = 1;
    private int w_page = 1;
    /**
     * Total page counts stay 0 until the first reply for each list, so a pull-up before then
     * counts as having no more pages.
     */
    private int r_totalPage;
    private int w_totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_raod);
        // initView must run before initListener, because the listeners are attached to views that
        // initView looks up.
        initView();
        initListener();
        // Both requests share the same loading dialog, and their replies may arrive in either
        // order.
        loadWeather();
        loadRoadCondition();
    }

    private void loadWeather() {
        // The reply arrives in setHandlerData with connectionId findAllWeather.
        sendRequest(dialog, UrlConstant.findAllWeather, new ParamsService().s40028(tokenId, tokenTel, w_page), this);
    }

    private void loadRoadCondition() {
        sendRequest(dialog, UrlConstant.findALLRoad, new ParamsService().s40026(tokenId, tokenTel, r_page), this);
    }


    @Override
    public void initView() {
        setTitleName("路况/天气");
        setLeftBg(R.drawable.image_return, "");
        setRightBg(R.drawable.btn_actionbar, "分享", R.color.text);
        dialog = new LoadingDialog(this);
        rg_switch = (RadioGroup) findViewById(R.id.rg_switch);
        rbtn_raod = (RadioButton) findViewById(R.id.rbtn_raod);
        rbtn_weather = (RadioButton) findViewById(R.id.rbtn_weather);
        rl_raod_tianqi = (RelativeLayout) findViewById(R.id.rl_raod_tianqi);
        rl_raod_lukuang = (LinearLayout) findViewById(R.id.rl_raod_lukuang);
        r_pullToRefresh = (PullToRefreshListView) findViewById(R.id.lv_raod);
        w_pullToRefresh = (PullToRefreshListView) findViewById(R.id.lv_weather);
        rlv = r_pullToRefresh.getRefreshableView();
        wlv = w_pullToRefresh.getRefreshableView();
        roadList  = new ArrayList<>();
        weatherList  = new ArrayList<>();
        // The adapters start on empty lists; later pages reach them through updateData.
        rAdapter = new RoadAdapter(this, roadList);
        wAdapter = new WeatherAdapter(this, weatherList);
        rlv.setAdapter(rAdapter);
        wlv.setAdapter(wAdapter);

    }

    private void updateUI() {
        // Road checked shows the road panel and list and hides the weather ones; anything else
        // shows the weather side.
        if (rbtn_raod.isChecked()){
            rl_raod_tianqi.setVisibility(View.GONE);
            rl_raod_lukuang.setVisibility(View.VISIBLE);
            r_pullToRefresh.setVisibility(View.VISIBLE);
            w_pullToRefresh.setVisibility(View.GONE);
        }else {
            rl_raod_tianqi.setVisibility(View.VISIBLE);
            rl_raod_lukuang.setVisibility(View.GONE);
            w_pullToRefresh.setVisibility(View.VISIBLE);
            r_pullToRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        r_pullToRefresh.setOnRefreshListener(this);
        // PULL_FROM_END means only pulling up triggers a refresh, which is why onPullDownToRefresh
        // has no body.
        r_pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        w_pullToRefresh.setOnRefreshListener(this);
        w_pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        rightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is built from the first three entries of the road list most
                // recently received in setHandlerData; until three have arrived nothing is shared.
                if (list == null || list.size() < 3) {
                    return;
                }
                String   name1 = list.get(0).getName();
                String describe1 = list.get(0).getDescribe();

                String   name2 = list.get(1).getName();
                String describe2 = list.get(1).getDescribe();

                String   name3 = list.get(2).getName();
                String describe3 = list.get(2).getDescribe();

                HashMap<String, String> shareParmas = new HashMap<>();
                long time = System.currentTimeMillis();
                shareParmas.put(ShareUtils.TITLE, "榆林路况/天气("+ TimeUtils.getSureTime("MM月dd日",time) + ")");
                shareParmas.put(ShareUtils.TITLEURL, "http://wx.freight.example/publish?t=share ");
                shareParmas.put(ShareUtils.TEXT, name1+"("+describe1+")"+"\n"   +name2+"("+describe2+")"+"\n"+name3+"("+describe3+")");
                shareParmas.put(ShareUtils.URL, "http://wx.freight.example/publish?t=share ");
                shareParmas.put(ShareUtils.IMAGEURL, "http://img.freight.example/shartimg.png");

                SharePopupWindow sharePw = new SharePopupWindow();
                sharePw.showPopupWindow(RoadActivity.this, shareParmas);

            }
        });

        rg_switch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both ids call updateUI, which reads isChecked rather than checkedId to pick the
                // panel.
                switch (checkedId) {
                    case R.id.rbtn_raod:
                    case R.id.rbtn_weather:
                        updateUI();
                        break;
                }
            }
        });

    }

    @Override
    public void setHandlerData(int connectionId, Object data) throws JSONException {
        // The dialog is dismissed before any branch, so it closes for replies that match neither
        // id.
        dismiss(dialog, data);
        if (connectionId == UrlConstant.findALLRoad) {
            r_pullToRefresh.onRefreshComplete();
            // The field is replaced, not appended to, so the share text always uses the first
            // three entries of the page just received.
            list = IMap.getLFromResponse(data.toString(), RoadCondition.class);
            rAdapter.updateData(list);
            rAdapter.notifyDataSetChanged();
            // The total page count is read from the same response body as the entries.
            r_totalPage = IMap.getUFromResponse(data.toString());
        } else if (connectionId == UrlConstant.findAllWeather) {
            w_pullToRefresh.onRefreshComplete();
            // This local list shadows the field, so weather replies never change what the share
            // button reads.
            List<WeatherInfo> list = IMap.getLFromResponse(data.toString(), WeatherInfo.class);
            wAdapter.updateData(list);
            wAdapter.notifyDataSetChanged();
            w_totalPage = IMap.getUFromResponse(data.toString());
        }
        // Visibility is reapplied after every reply, so the shown panel follows the radio state.
        updateUI();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With r_totalPage 3, pulls move r_page to 2 and then 3, and each loads a page; the next
        // pull makes it 4, which is greater than 3, so a toast shows instead.
        if (rbtn_raod.isChecked()) {
            r_page++;
            if (r_page <= r_totalPage) {
                loadRoadCondition();
            } else {
                // Message 0 is queued to the handler, which ends the road list's refresh indicator
                // on a later pass of the message loop.
                handler.sendEmptyMessage(0);
                ToastUtils.show(this, "没有更多数据");
            }
        }
        // This is a separate if rather than else-if, but the two radio buttons sit in one group,
        // so only one branch runs per pull.
        if(rbtn_weather.isChecked()){
            w_page++;
            if (w_page <= w_totalPage) {
                loadWeather();
            } else {
                handler.sendEmptyMessage(1);
                ToastUtils.show(this, "没有更多数据");
            }
        }

    }

    /**
     * Message codes: 0 ends the road list refresh and 1 ends the weather list refresh; other codes
     * are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    r_pullToRefresh.onRefreshComplete();
                    break;
                case 1:
                    w_pullToRefresh.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };
}
