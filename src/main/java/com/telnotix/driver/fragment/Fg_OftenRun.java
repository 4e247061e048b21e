/*
 * Lists ProduceVO items in two steps: getRunList asks for the user's UserRoute entries, and getAll
 * fetches the first page of items only when that reply holds at least one entry. Both replies
 * arrive in setHandlerData and are told apart by connection id. Item replies replace the rows on
 * page 1 and append them on later pages, and judgement turns pull-up off at the last page. When
 * there are no entries or no items, the empty view is shown with a button that opens
 * MyAllrunActivity. A "refreshRun" broadcast and canLoad both restart from the UserRoute request,
 * while pulls only page through items.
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
import com.telnotix.driver.activity.Ac_SupplyDetail;
import com.telnotix.driver.activity.MyAllrunActivity;
import com.telnotix.driver.adapter.AllRunAdapter;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.ProduceVO;
import com.telnotix.driver.entity.UserRoute;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.Umeng;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Fg_OftenRun extends BaseFragment implements HttpDataHandlerListener, PullToRefreshBase.OnRefreshListener2,
        AllRunAdapter.CitySupplyListener, View.OnClickListener {

    private PullToRefreshListView lv_supply;
    private LoadingDialog dialog;
    private RelativeLayout rl_order_empty_data;
    private TextView btn_addAllrun;
    private AllRunAdapter allRunAdapter;
    private List<ProduceVO> datas_supply_allRun = new ArrayList<>();
    private List<UserRoute> uRotes;
    /**
     * totalPage stays 0 until the first non-empty item reply sets it.
     */
    private int page = 1,totalPage;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_supply, null);
        initView(view);
        // The UserRoute request is sent at creation, so loading starts without waiting for
        // canLoad.
        getRunList(page);
        //设置广播接收器
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("refreshRun");
        // Registered on the activity; onDestroy must unregister it from that same activity, since
        // a receiver registered with a context has to be unregistered from that context.
        getActivity().registerReceiver(receiver,intentFilter);
        return view;
    }

    private void initView(View view) {
        dialog = new LoadingDialog(getBaseActivity());
        rl_order_empty_data = (RelativeLayout)view.findViewById(R.id.rl_order_empty_data);
        btn_addAllrun = (TextView)view.findViewById(R.id.btn_addAllrun);
        lv_supply = (PullToRefreshListView) view.findViewById(R.id.lv_supply);
        // Starts in BOTH mode; judgement narrows it to pull-down only once the last page is
        // loaded.
        lv_supply.setMode(PullToRefreshBase.Mode.BOTH);
        lv_supply.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        lv_supply.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        lv_supply.getLoadingLayoutProxy(true, false).setReleaseLabel("松手可刷新");
        lv_supply.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
        lv_supply.getLoadingLayoutProxy(false, true).setPullLabel("");
        lv_supply.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        lv_supply.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

        allRunAdapter = new AllRunAdapter(getBaseActivity(), datas_supply_allRun);
        lv_supply.setAdapter(allRunAdapter);
        allRunAdapter.setSupplyListener(this);
        lv_supply.setOnRefreshListener(this);
        btn_addAllrun.setOnClickListener(this);
    }
//获取常跑地
    private void getRunList(int p) {
        // p is sent as the page number, but the page field is left as it is.
        getBaseActivity().sendRequest(dialog,UrlConstant.get_ofen_place,new ParamsService().
                s30015(getBaseActivity().tokenId,getBaseActivity().tokenTel,p,getBaseActivity().userId),this);
    }
    @Override
    public void setHandlerData(int connectionId, Object data)throws JSONException {
        getBaseActivity().dismiss(dialog,data);
        lv_supply.onRefreshComplete();
        int g = IMap.getGFromResponse(data.toString());
        if (g == 1) {
            if (connectionId == UrlConstant.get_ofen_place) {
                uRotes = IMap.getLFromResponse(data.toString(), UserRoute.class);
                // With no UserRoute entries, the empty view is shown and the button's click
                // handler is replaced by one that opens MyAllrunActivity, the same target as
                // onClick.
                if (uRotes.size() == 0) {
                    hasData(false);
                    btn_addAllrun.setText("添加我的常跑地");
                    btn_addAllrun.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), MyAllrunActivity.class));
                        }
                    });
                }else{
                    // Starts again from page 1, so the reply replaces the rows.
                    page = 1;
                    getAll(page);
                }
            }else if (connectionId == UrlConstant.findAllSource) {
                List<ProduceVO> list = IMap.getLFromResponse(data.toString(), ProduceVO.class);
                Log.e("常跑解析的数据", JSON.toJSONString(list));
                // An empty list counts as no data only on page 1; an empty later page keeps the
                // rows already shown and appends nothing.
                if (list.size() == 0 && page == 1) {
                    hasData(false);
                    btn_addAllrun.setVisibility(View.VISIBLE);
                    btn_addAllrun.setText("编辑我的常跑地");
                    btn_addAllrun.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), MyAllrunActivity.class));
                        }
                    });
                } else {
                    totalPage = IMap.getUFromResponse(data.toString());
                    hasData(true);
                    if (page == 1) {
                        // Replacing the reference drops the rows of earlier pages; the adapter
                        // then receives the new list through setList.
                        datas_supply_allRun = list;
                    } else {
                        datas_supply_allRun.addAll(list);
                    }
                    allRunAdapter.setList(datas_supply_allRun);
                }
                // Runs for empty and non-empty item replies alike, comparing page with the last
                // totalPage seen.
                judgement();
            }
        }else if (g == 4){
            // Only an item reply restores the button text and target; a UserRoute reply with g ==
            // 4 just shows the empty view.
            if (connectionId==UrlConstant.findAllSource){
                btn_addAllrun.setVisibility(View.VISIBLE);
                btn_addAllrun.setText("编辑我的常跑地");
                btn_addAllrun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), MyAllrunActivity.class));
                    }
                });
            }
            hasData(false);
        } else if (connectionId == UrlConstant.findAllSource && page > 1) {
            page--;
        }
    }

    private void getAll(int page) {
        getBaseActivity().sendRequest(dialog,UrlConstant.findAllSource,new ParamsService().
                s40004(page,getBaseActivity().tokenId,getBaseActivity().tokenTel),this);
    }
    /**
     * Each branch acts only from the opposite state, so the list and the empty view swap together
     * and repeated calls with the same flag change nothing.
     */
    private void hasData(boolean isHas) {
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
        // Example: with totalPage 2, the mode stays BOTH after page 1 and becomes PULL_FROM_START
        // after page 2.
        if (totalPage == page) {
            lv_supply.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            lv_supply.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page=1;
        getAll(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // page is raised before the request; a failed reply (neither 1 nor 4) takes it back.
        page++;
        getAll(page);
    }
    //货源详情
    @Override
    public void send(View view,final long id){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Umeng.getInstance().setMap(Fg_OftenRun.this.getContext(), "fg_supply");
                Intent intent= new Intent(getActivity(), Ac_SupplyDetail.class);
                intent.putExtra("EQ_id",id);
                getActivity().startActivity(intent);
            }
        });
    }

    public void canLoad(boolean isCan){
        if (isCan){
            // Goes back to the UserRoute step, so changed entries are picked up before the items
            // reload.
            getRunList(1);
        }
    }
    //广播接收器
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A "refreshRun" broadcast restarts the same chain as canLoad(true).
            getRunList(1);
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
            // Fires only while the listener set in initView is still attached; the empty-data
            // branches in setHandlerData replace it with their own.
            case R.id.btn_addAllrun:
                startActivity(new Intent(getActivity(), MyAllrunActivity.class));
                break;
            default:
                break;
        }
    }

}
