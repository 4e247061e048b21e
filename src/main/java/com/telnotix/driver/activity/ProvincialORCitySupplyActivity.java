/*
 * Lists supply entries (货源) for one direction in a pull-to-refresh list, with a popup grid of
 * cities used as a filter. onCreate reads the directionId, name_sheng and EQ_cityId extras;
 * initView sends the first city supply request and builds the popup, and initListener wires the
 * filter, back and paging gestures. setHandlerData routes each response by connectionId: supply
 * responses fill or extend an adapter according to page and totalPage, and city responses toggle
 * the popup and fill its grid. Tapping a city cell, wired in send, sets EQ_cityId and restarts at
 * page 1. A "changeTab" broadcast finishes the activity.
 */
package com.telnotix.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.CityLevelAdapter;
import com.telnotix.driver.adapter.CitySupplyAdapter;
import com.telnotix.driver.adapter.ProvicialSupplyAdapter;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.AddressInfo;
import com.telnotix.driver.entity.ProduceVO;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshListView;
import com.telnotix.utils.StringUtil;

import java.util.List;

import org.json.JSONException;

public class ProvincialORCitySupplyActivity extends BaseActivity implements HttpDataHandlerListener, CityLevelAdapter.CitySupplyListener {

    /**
     * Falls back to -1 when the extra is absent; every supply request sends it.
     */
    private long directionId;
    private LoadingDialog dialog;
    private PullToRefreshListView refreshListView;
    private List<ProduceVO> datas_supply_all_sheng;
    private List<ProduceVO> datas_supply_all_shi;
    private List<AddressInfo> cities = null;
    /**
     * 1-based page number: pull-down resets it to 1 and pull-up increments it before the request,
     * so it always names the page whose response comes next.
     */
    private int page = 1;
    private Long parentId;
    private PopupWindow mWindow;
    private TextView btn_shaixuan;
    private ListView listView;
    private ProvicialSupplyAdapter provicialSupplyAdapter;
    private GridView gv_shi_ppw;
    private Long EQ_cityId;
    private CityLevelAdapter cityLevelAdapter;
    private TextView tv_screeningsupply_sheng;
    private String name_sheng;
    private View view;
    private TextView tv_sheng_ppw;
    private CitySupplyAdapter citySupplyAdapter;
    /**
     * Total page count read from each supply response; judgement compares it with page.
     */
    private Integer totalPage;
    private ImageButton iv_screeningsupply_return;
    /**
     * Chooses between the provincial endpoint with provicialSupplyAdapter and the city endpoint
     * with citySupplyAdapter; it starts false.
     */
    private boolean isProvincial = false;
    private RelativeLayout rl_empty_data;

    //使广播生效，定义一个BroadCastReceiver的对象
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //finish(）方法是推出当前activity
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screeningsupply);
        //创建自己的广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("changeTab");
        registerReceiver(receiver, intentFilter);
        directionId = getIntent().getLongExtra("directionId", -1);
        parentId = directionId;
        name_sheng = getIntent().getStringExtra("name_sheng");
        // Defaults to 0 when absent and is sent as it is with the city supply request.
        EQ_cityId = getIntent().getLongExtra("EQ_cityId", 0);

        initView();
        initListener();

    }

    @Override
    public void initView() {
        // Created before the first request because sendRequest receives it and setHandlerData
        // dismisses it.
        dialog = new LoadingDialog(this);
        //获取网络数据的方法
        sendRequest(dialog, UrlConstant.findCityDirection, new ParamsService().s40037(page, tokenId, tokenTel, directionId, EQ_cityId), this);

        btn_shaixuan = (TextView) findViewById(R.id.btn_shaixuan);
        rl_empty_data = (RelativeLayout) findViewById(R.id.rl_empty_data);
        iv_screeningsupply_return = (ImageButton) findViewById(R.id.iv_screeningsupply_return);
        tv_screeningsupply_sheng = (TextView) findViewById(R.id.tv_screeningsupply_sheng);
        if (!StringUtil.isEmpty(name_sheng)) {
            tv_screeningsupply_sheng.setText("货源-" + name_sheng);
        }
        //下拉刷新
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_screeningsupply);
        //设置上拉下拉的提示自定义文字
        refreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");// 刷新时
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松手可刷新");// 下来达到一定距离时，显示的提示
        refreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");// “上拉加载更多”的提示
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 刷新时
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");// 下来达到一定距离时，显示的提示
        //设置加载更多和下拉刷新设置
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        //拿到显示的listView
        listView = refreshListView.getRefreshableView();
        // The popup content is inflated once here, and every later show of mWindow reuses this
        // view.
        view = LayoutInflater.from(this).inflate(R.layout.screeningsupply_layout, null);
        tv_sheng_ppw = (TextView) view.findViewById(R.id.tv_sheng_ppw);
        if (!StringUtil.isEmpty(name_sheng)) {
            tv_sheng_ppw.setText(name_sheng + "-");
        }
        gv_shi_ppw = (GridView) view.findViewById(R.id.gv_shi_ppw);
        // The popup spans the full width and is only as tall as its content.
        mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initListener() {
        //筛选的点击事件
        btn_shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parentId starts as the province (directionId); a non-empty 40037 response sets
                // it again from its first row.
                if (parentId != null) {
                    //获取网络数据的方法
                    sendRequest(dialog, UrlConstant.findByCityDirection, new ParamsService().s90010(parentId, 2l, tokenId, tokenTel), ProvincialORCitySupplyActivity.this);
                }
            }
        });

        //返回键的逻辑的点击事件
        iv_screeningsupply_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProvincialORCitySupplyActivity.this.finish();
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 before the request makes m_updateListView clear the adapter
                // instead of appending.
                page = 1;
                if (isProvincial) {
                    //下拉刷新一定要保证正在传递的page参数为1
                    sendRequest(dialog, UrlConstant.findByProvicialDirection, new ParamsService().s40037(page, directionId, tokenId, tokenTel), ProvincialORCitySupplyActivity.this);
                } else {
                    // The two s40037 overloads take their arguments in different orders; only the
                    // city form adds EQ_cityId.
                    sendRequest(dialog, UrlConstant.findCityDirection, new ParamsService().s40037(page, tokenId, tokenTel, directionId, EQ_cityId), ProvincialORCitySupplyActivity.this);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before sending, so from page 2 the request asks for page 3 and its
                // rows are appended.
                page += 1;
                if (isProvincial) {
                    sendRequest(dialog, UrlConstant.findByProvicialDirection, new ParamsService().s40037(page, directionId, tokenId, tokenTel), ProvincialORCitySupplyActivity.this);
                } else {
                    sendRequest(dialog, UrlConstant.findCityDirection, new ParamsService().s40037(page, tokenId, tokenTel, directionId, EQ_cityId), ProvincialORCitySupplyActivity.this);
                }
            }
        });

    }

    //初始化popuwindow
    private void initPopuWindow() {
        // Works as a toggle: if the popup is showing it closes and the label returns to 筛选;
        // otherwise it opens under the header and the label reads 收起.
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
            btn_shaixuan.setText("筛选");
        } else {
            btn_shaixuan.setText("收起");
            mWindow.setAnimationStyle(R.style.PopupWindowAnimation);//设置动画效果
            // Not focusable, so the screen behind it keeps taking touches while it is open.
            mWindow.setFocusable(false);//设置弹出不可获取焦点
            mWindow.setBackgroundDrawable(getResources().getDrawable(R.color.base_top_bg_color));
            mWindow.showAsDropDown(findViewById(R.id.rl_head_screeningsupply), 0, 0);
        }
    }

    //封装更新listview的方法
    public void m_updateListView(List<ProduceVO> datas_supply) {
        // Page 1 replaces the contents (clear, then add) and later pages append; for example,
        // after pages 1 and 2 the adapter holds both.
        if (isProvincial) {//省份数据
            if (page == 1) {
                provicialSupplyAdapter.clearListView();
                provicialSupplyAdapter.upateList(datas_supply);
            } else {
                provicialSupplyAdapter.upateList(datas_supply);
            }

        } else {
            if (page == 1) {
                citySupplyAdapter.clearListView();
                citySupplyAdapter.upateList(datas_supply);
            } else {
                citySupplyAdapter.upateList(datas_supply);
            }

        }

        //判断是否显示拉倒底部的提示框：
        if (page > 1) {

        } else if (page == 1) {

        }
        //取消下拉刷新操作
        refreshListView.onRefreshComplete();
    }

    //判断加载更多还是下拉刷新的逻辑
    public void judgement() {
        // On the last page only pull-down stays active, so no further pull-up is offered. For
        // example, totalPage 3 with page 3 gives PULL_FROM_START, while page 2 gives BOTH.
        if (totalPage == page) {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }


    //主界面的数据处理结果：
    @Override
    public void setHandlerData(int connectionId, Object data) throws JSONException {
        // The dialog and the refresh indicator are closed for every response before it is parsed.
        dismiss(dialog, data);
        //取消下拉刷新操作
        refreshListView.onRefreshComplete();
        if (connectionId == UrlConstant.findByProvicialDirection) {
            Log.v("省份货源接口", data.toString());
            datas_supply_all_sheng = IMap.getLFromResponse(data.toString(), ProduceVO.class);
            //拿到总页数
            totalPage = IMap.getUFromResponse(data.toString());
            Log.v("省份货源接口的解析数据:dmSupply", JSON.toJSONString(datas_supply_all_sheng));
            // An empty provincial page greys out and disables the filter button, shows the empty
            // view and turns off both pull gestures.
            if (datas_supply_all_sheng.size() == 0) {//如果加载到的数据是0
                //设置按钮不可点击，按钮的背景变成禁用样式
                btn_shaixuan.setBackgroundResource(R.drawable.btn_actionbar_green_disabled);
                btn_shaixuan.setClickable(false);
                //让 空界面显示
                rl_empty_data.setVisibility(View.VISIBLE);
                //设置下拉加载更多不可用
                refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                if (datas_supply_all_sheng.size() != 0) {
                    //取第一条数据终点所在省份的id
                    parentId = datas_supply_all_sheng.get(0).getEndStation().getProvinceId();
                }
                // The first response builds the adapter straight from the list; later responses go
                // through m_updateListView, which uses page to replace or append.
                if (provicialSupplyAdapter == null) {
                    provicialSupplyAdapter = new ProvicialSupplyAdapter(this, datas_supply_all_sheng);
                    listView.setAdapter(provicialSupplyAdapter);
                } else {
                    m_updateListView(datas_supply_all_sheng);
                }
                //用于判读是加载更多啊，还是显示更多
                judgement();
            }

        } else if (connectionId == UrlConstant.findByCityDirection) {//市级接口
            Log.v("市级接口", data.toString());
            cities = IMap.getLFromResponse(data.toString(), AddressInfo.class);
            Log.v("市级接口的解析数据", JSON.toJSONString(cities));
            //显示pop
            initPopuWindow();
            // 准备适配器
            if (cityLevelAdapter == null) {
                cityLevelAdapter = new CityLevelAdapter(this, cities);
                cityLevelAdapter.setSupplyListener(this);
                gv_shi_ppw.setAdapter(cityLevelAdapter);
            }


        } else if (connectionId == UrlConstant.findCityDirection) {//市级货源接口
            Log.v("市级货源接口", data.toString());
            datas_supply_all_shi = IMap.getLFromResponse(data.toString(), ProduceVO.class);
            totalPage = IMap.getUFromResponse(data.toString());
            Log.v("市级货源接口的解析数据", JSON.toJSONString(datas_supply_all_shi));
            if (citySupplyAdapter == null) {
                // This adapter also receives the popup and the filter button.
                citySupplyAdapter = new CitySupplyAdapter(this, datas_supply_all_shi, mWindow, btn_shaixuan);
                listView.setAdapter(citySupplyAdapter);
            } else {
                m_updateListView(datas_supply_all_shi);
            }
            judgement();
        }
    }

    //pop中gridview点击处理的数据：
    @Override
    public void send(View cityView, AddressInfo administrativePojo) {
        //点击跳转的逻辑数据：
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old rows are cleared at once, so the previous city's entries do not stay on
                // screen while the new request runs.
                if (citySupplyAdapter != null) {
                    citySupplyAdapter.clearListView();
                }
                mWindow.dismiss();
                btn_shaixuan.setText("筛选");
                //tv_heard显示内容赋值
                tv_screeningsupply_sheng.setText("货源" + "-" + name_sheng + "-" + administrativePojo.getName());
                //市级id赋值
                EQ_cityId = administrativePojo.getId();
                // Choosing a city always forces city mode and page 1, so the response replaces the
                // list rather than appending to it.
                isProvincial = false;
                page = 1;
                sendRequest(dialog, UrlConstant.findCityDirection, new ParamsService().s40037(page, tokenId, tokenTel, directionId, EQ_cityId), ProvincialORCitySupplyActivity.this);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(receiver);
    }
}
