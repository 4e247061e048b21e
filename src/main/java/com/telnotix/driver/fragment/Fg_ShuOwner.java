/*
 * Shows a paged list of ProduceVO items from connection id findByAllShipper, with a search row
 * that opens Ac_Search. Nothing loads at creation; canLoad(true), a "refreshShz" broadcast and
 * pull-down all ask for page 1, while pull-up asks for the next page. setHandlerData replaces the
 * rows on page 1 and appends them on later pages, and judgement turns pull-up off when page
 * reaches totalPage. An empty first page or a reply with g == 4 shows the empty view instead.
 */
package com.telnotix.driver.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnotix.driver.BaseFragment;
import com.telnotix.driver.R;
import com.telnotix.driver.activity.Ac_Search;
import com.telnotix.driver.activity.Ac_SupplyDetail;
import com.telnotix.driver.adapter.AllRunAdapter;
import com.telnotix.driver.adapter.ShuhuozhuAdapter;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.ProduceVO;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Fg_ShuOwner extends BaseFragment implements HttpDataHandlerListener, PullToRefreshBase.OnRefreshListener2,
        AllRunAdapter.CitySupplyListener, View.OnClickListener {

    private PullToRefreshListView lv_supply;
    private LoadingDialog dialog;
    private RelativeLayout rl_order_empty_data;
    private RelativeLayout lay_search;
    private TextView btn_addAllrun;
    private ShuhuozhuAdapter shuhuozhuAdapter;
    private List<ProduceVO> datas_supply_allRun = new ArrayList<>();
    /**
     * totalPage stays 0 until a non-empty reply sets it, so until then judgement compares page
     * against 0 and keeps BOTH.
     */
    private int page = 1,totalPage;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_shuowner, null);
        //设置广播接收器
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("refreshShz");
        // Registered on the activity before initView runs; onDestroy unregisters it from that same
        // activity.
        getActivity().registerReceiver(receiver,intentFilter);
        initView(view);
        return view;
    }

    private void initView(View view) {
        dialog = new LoadingDialog(getBaseActivity());
        lay_search =  (RelativeLayout) view.findViewById(R.id.lay_search);
        rl_order_empty_data = (RelativeLayout)view.findViewById(R.id.rl_order_empty_data);
        btn_addAllrun = (TextView)view.findViewById(R.id.btn_addAllrun);
        lv_supply = (PullToRefreshListView) view.findViewById(R.id.lv_supply);
        // Starts in BOTH mode; judgement narrows it after each item reply.
        lv_supply.setMode(PullToRefreshBase.Mode.BOTH);
        lv_supply.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        lv_supply.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        lv_supply.getLoadingLayoutProxy(true, false).setReleaseLabel("松手可刷新");
        lv_supply.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
        lv_supply.getLoadingLayoutProxy(false, true).setPullLabel("");
        lv_supply.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        lv_supply.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
        shuhuozhuAdapter = new ShuhuozhuAdapter(getBaseActivity(), datas_supply_allRun);
        lv_supply.setAdapter(shuhuozhuAdapter);
        // Pull events reach onPullDownToRefresh and onPullUpToRefresh here, and taps on the search
        // row reach onClick.
        lv_supply.setOnRefreshListener(this);
        lay_search.setOnClickListener(this);
    }

    @Override
    public void setHandlerData(int connectionId, Object data)throws JSONException {
        // The dialog and the spinner close first, before the reply is examined.
        getBaseActivity().dismiss(dialog,data);
        lv_supply.onRefreshComplete();
        int g = IMap.getGFromResponse(data.toString());
        if (g == 1) {
            // Only findByAllShipper replies are handled; any other id is ignored in this branch.
            if (connectionId == UrlConstant.findByAllShipper) {
                List<ProduceVO> list = IMap.getLFromResponse(data.toString(), ProduceVO.class);
                Log.e("常跑解析的数据", JSON.toJSONString(list));
                // An empty list counts as no data only on page 1; an empty later page appends
                // nothing and leaves the rows shown.
                if (list.size() == 0 && page == 1) {
                    hasData(false);
                } else {
                    totalPage = IMap.getUFromResponse(data.toString());
                    hasData(true);
                    if (page == 1) {
                        // The reply's list becomes the backing list, so the following pages are
                        // appended to it before setList hands it to the adapter.
                        datas_supply_allRun = list;
                    } else {
                        datas_supply_allRun.addAll(list);
                    }
                    shuhuozhuAdapter.setList(datas_supply_allRun);
                }
                // Runs for empty and non-empty replies alike.
                judgement();
            }
        }else if (g == 4){
            // The list is hidden, but the pull mode is left as it was.
            hasData(false);
        } else if (page > 1) {
            // This rollback checks only page, not the connection id.
            page--;
        }
    }
//获取所有数据
    private void getAll(int p) {
        getBaseActivity().sendRequest(dialog,UrlConstant.findByAllShipper,new ParamsService().
                s40003(p,getBaseActivity().tokenId,getBaseActivity().tokenTel),this);
    }
    private void hasData(boolean isHas) {
        // Each branch changes views only from the opposite state, so the list and the empty view
        // swap together and repeated calls do nothing.
        if (!isHas) {
            if (lv_supply.getVisibility() == View.VISIBLE) {
                lv_supply.setVisibility(View.GONE);
                rl_order_empty_data.setVisibility(View.VISIBLE);
            }
        } else {
            if (lv_supply.getVisibility() == View.GONE) {
                lv_supply.setVisibility(View.VISIBLE);
                rl_order_empty_data.setVisibility(View.GONE);
            }
        }
    }

    public void judgement(){
        // Example: with totalPage 3, the mode is BOTH after pages 1 and 2 and PULL_FROM_START
        // after page 3.
        if (totalPage == page) {
            lv_supply.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            lv_supply.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        getAll(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request; a failed reply (neither 1 nor 4) takes it back.
        page++;
        getAll(page);
    }
//货源详情
    @Override
    public void send(View view, final long id) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Ac_SupplyDetail.class);
                intent.putExtra("EQ_id", id);
                getActivity().startActivity(intent);
            }
        });
    }

    public void canLoad(boolean isCan) {
        if (isCan) {
            // Starts again from page 1, so the reply replaces the rows.
            page = 1;
            getAll(page);
        }
    }
    //创建一个广播接收器
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads through canLoad, from page 1.
            canLoad(true);//接收到广播之后进行刷新
        }
    };

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_search:
                // Logs a search analytics event, then opens Ac_Search with the extra "type" set to
                // 1.
                MobclickAgent.onEvent(getActivity(), "search", "熟货主查询");
                Intent intent = new Intent(getActivity(), Ac_Search.class);
                intent.putExtra("type", 1);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

}
