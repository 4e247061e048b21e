/*
 * Shows the driver's supply data on one screen with three radio tabs: a route-matched list
 * (findAllSource), a shipper list (findByAllShipper) and a grid of directions (findAllDirection).
 * Every request goes through sendRequest with this activity as the listener. setHandlerData then
 * dispatches each reply by connection id, either filling an adapter or showing the shared
 * empty-state panel. On resume the saved routes are checked first via get_ofen_place, and a
 * non-empty reply leads to getAll. The fields page, isAllrun and totalPage are shared by the tab
 * clicks, the pull-to-refresh callbacks and the reply handler, which reads page to decide between
 * replacing and appending rows.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.AllRunAdapter;
import com.telnotix.driver.adapter.ProvincialLevelAdapter;
import com.telnotix.driver.adapter.ShuhuozhuAdapter;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.DirectionInfo;
import com.telnotix.driver.entity.ProduceVO;
import com.telnotix.driver.entity.UserRoute;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.Umeng;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshListView;
import com.telnotix.utils.TimeUtils;

import java.util.List;

import org.json.JSONException;

/**
 * Implements CitySupplyListener so AllRunAdapter can hand row views to send.
 */
public class SupplyActivity extends BaseActivity implements View.OnClickListener,
        HttpDataHandlerListener, AllRunAdapter.CitySupplyListener {

    private RadioButton rballrun, rbshz, rball;
    private GridView gv_sheng;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ProvincialLevelAdapter provincialLevelAdapter;
    private AllRunAdapter allRunAdapter;
    private List<ProduceVO> datas_supply_allRun;
    private List<ProduceVO> datas_supply_shz;
    private List<DirectionInfo> datas_supply_all;
    private List<UserRoute> uRotes;
    private TextView tv_order_empty_data, btn_addAllrun;
    private ShuhuozhuAdapter shuhuozhuAdapter;
    private RelativeLayout rl_order_empty_data;
    private ImageView iv_order_empty_data;
    private Uri intent;
    /**
     * Chooses the endpoint for the pull-to-refresh callbacks and the adapter for m_updateListView:
     * true uses findAllSource, false uses findByAllShipper. It starts true so the first onResume
     * loads the route list.
     */
    private boolean isAllrun = true;
    /**
     * 1-based page of the list last requested. Tab clicks, pull-down and getAll reset it to 1, and
     * each pull-up raises it by one.
     */
    private int page = 1;
    private LoadingDialog dialog;
    /**
     * Page count from the last list response. Null until a non-empty page has set it, so judgement
     * compares it with the int page only once it is set.
     */
    private Integer totalPage;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It is 0 until then,
     * so the first press never exits.
     */
    private long detayTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply);
        initView();
        initListener();
    }

    /**
     * Passed as-is to the get_ofen_place request; nothing in this class changes it from 0.
     */
    private int currentPage = 0;

    /**
     * Asks for the user's saved routes. The get_ofen_place reply either shows the empty panel with
     * an add button or calls getAll.
     */
    private void getOftenPlace() {
        sendRequest(
                dialog,
                UrlConstant.get_ofen_place,
                new ParamsService().s30015(tokenId, tokenTel,
                        currentPage, userId), this);
    }

    /**
     * Loads page 1 of findAllSource and marks the first tab. setChecked does not fire the
     * OnClickListener, so onClick does not send a second request.
     */
    private void getAll() {
        page = 1;
        sendRequest(dialog, UrlConstant.findAllSource,
                new ParamsService().s40004(page, tokenId, tokenTel), this);
        rballrun.setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume and sets isFanhui when the detail screen returns
        // 200, so the list is kept once as it is instead of reloaded. Clearing the flag makes the
        // next resume reload again.
        if (isFanhui) {
            isFanhui = false;
        } else {
            // initView creates dialog, so it is non-null after onCreate. While the direction or
            // shipper tab is active, isAllrun is false and nothing reloads.
            if (dialog != null && isAllrun) {
                getOftenPlace();
            }
        }
    }

    private boolean isFanhui = false;

    @Override
    public void initView() {
        dialog = new LoadingDialog(this);
        rl_order_empty_data = (RelativeLayout) findViewById(R.id.rl_order_empty_data);
        iv_order_empty_data = (ImageView) findViewById(R.id.iv_order_empty_data);
        tv_order_empty_data = (TextView) findViewById(R.id.tv_order_empty_data);
        btn_addAllrun = (TextView) findViewById(R.id.btn_addAllrun);
        gv_sheng = (GridView) findViewById(R.id.gv_sheng);
        rballrun = (RadioButton) findViewById(R.id.rbtn_supply_c);
        rbshz = (RadioButton) findViewById(R.id.rbtn_supply_s);
        rball = (RadioButton) findViewById(R.id.rbtn_supply_q);
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_supply);
        // BOTH lets the user pull down to reload page 1 and pull up to load the next page;
        // judgement narrows this once the last page is reached.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshListView.getRefreshableView();
        // getLoadingLayoutProxy(true, false) configures the header (pull-down) labels, and (false,
        // true) configures the footer (pull-up) labels.
        refreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                "");
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                "正在刷新");
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
                "松手可刷新");
        refreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
                "");
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载...");
        refreshListView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel("放开以加载");
    }

    @Override
    public void initListener() {
        rballrun.setOnClickListener(this);
        rbshz.setOnClickListener(this);
        rball.setOnClickListener(this);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1, so m_updateListView replaces the adapter's
                // rows with the reply.
                page = 1;
                if (isAllrun) {
                    sendRequest(dialog, UrlConstant.findAllSource, new ParamsService()
                            .s40004(page, tokenId, tokenTel),
                            SupplyActivity.this);
                } else {
                    sendRequest(dialog, UrlConstant.findByAllShipper, new ParamsService()
                            .s40003(page, tokenId, tokenTel),
                            SupplyActivity.this);
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page. For example, page 2 becomes 3 and the reply is
                // appended to the rows already shown.
                page = page + 1;
                if (isAllrun) {
                    sendRequest(dialog, UrlConstant.findAllSource, new ParamsService()
                            .s40004(page, tokenId, tokenTel),
                            SupplyActivity.this);
                } else {
                    sendRequest(dialog, UrlConstant.findByAllShipper, new ParamsService()
                            .s40003(page, tokenId, tokenTel),
                            SupplyActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Returning to the route tab empties and reattaches the existing adapter before page 1
        // arrives, so the other tab's rows are not shown in the meantime.
        if (v == rballrun) {
            Umeng.getInstance().setMap(this, "rballrun");
            isAllrun = true;
            if (allRunAdapter != null) {
                allRunAdapter.clearListView();
                listView.setAdapter(allRunAdapter);
            }

            page = 1;
            sendRequest(dialog, UrlConstant.findAllSource,
                    new ParamsService().s40004(page, tokenId, tokenTel),
                    this);
        }
        if (v == rbshz) {
            Umeng.getInstance().setMap(this, "rbshz");
            isAllrun = false;
            if (shuhuozhuAdapter != null) {
                shuhuozhuAdapter.clearListView();
                listView.setAdapter(shuhuozhuAdapter);
            }
            page = 1;
            sendRequest(dialog, UrlConstant.findByAllShipper, new ParamsService().s40003(
                    page, tokenId, tokenTel), this);
        }
        // The direction tab sets isAllrun to false so onResume does not reload routes; its reply
        // fills the grid, not the list.
        if (v == rball) {
            Umeng.getInstance().setMap(this, "rball");
            isAllrun = false;
            sendRequest(dialog, UrlConstant.findAllDirection,
                    new ParamsService().s40001(1, tokenId, tokenTel),
                    this);
            gv_sheng.setGravity(Gravity.CENTER);
            gv_sheng.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // The item listener is set again on each click of this tab, replacing the previous
            // one. It reads from datas_supply_all, which the findAllDirection reply fills before
            // the grid has items.
            gv_sheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    long directionId = datas_supply_all.get(position).getId();
                    String name_sheng = datas_supply_all.get(position).getName();
                    Intent intent = new Intent(SupplyActivity.this,
                            ProvincialORCitySupplyActivity.class);
                    intent.putExtra("directionId", directionId);
                    intent.putExtra("name_sheng", name_sheng);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Stops pull-up once the last page is shown. With totalPage 3, page 3 gives PULL_FROM_START
     * (pull-down only) and page 2 gives BOTH. The null check comes first because unboxing a null
     * totalPage would throw.
     */
    public void judgement() {
        if (totalPage != null && totalPage == page) {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * Shows either the list (true) or the direction grid (false), and always hides the empty
     * panel.
     */
    private void switchToLVGV(boolean isListView) {
        listView.setVisibility(isListView ? View.VISIBLE : View.GONE);
        gv_sheng.setVisibility(isListView ? View.GONE : View.VISIBLE);
        rl_order_empty_data.setVisibility(View.GONE);
    }

    /**
     * Hides both the list and the grid; callers then set the panel's image, text and button for
     * the current tab.
     */
    private void switchToEMPTY() {
        listView.setVisibility(View.GONE);
        gv_sheng.setVisibility(View.GONE);
        rl_order_empty_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void setHandlerData(int connectionId, Object data)
            throws JSONException {
        // The loading dialog and the refresh spinner end for every reply, whatever its id, before
        // the data is handled.
        dismiss(dialog, data);
        refreshListView.onRefreshComplete();
        if (connectionId == UrlConstant.findAllSource) {
            Log.v("常跑解析的数据", data.toString());
            datas_supply_allRun = IMap.getLFromResponse(
                    data.toString(), ProduceVO.class);
            Log.v("常跑解析的数据", JSON.toJSONString(datas_supply_allRun));
            // The empty panel is used only for an empty first page. An empty later page falls to
            // the else branch and appends nothing.
            if (datas_supply_allRun.size() == 0 && page == 1) {
                switchToEMPTY();
                btn_addAllrun.setVisibility(View.VISIBLE);
                iv_order_empty_data
                        .setBackgroundResource(R.drawable.bg_goods_mysite_null);
                tv_order_empty_data.setText("您添加的常跑地暂无匹配到货源！");
                btn_addAllrun.setText("编辑我的常跑地");
                btn_addAllrun.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(SupplyActivity.this,
                                MyAllrunActivity.class));
                    }
                });
            } else { // 常跑列表
                // The first non-empty reply creates the adapter with this list. Later replies go
                // through m_updateListView, which replaces or appends rows by page.
                if (allRunAdapter == null) {
                    // totalPage comes from the same reply and is read by judgement below.
                    totalPage = IMap.getUFromResponse(data.toString());
                    switchToLVGV(true);
                    allRunAdapter = new AllRunAdapter(this, datas_supply_allRun);
                    allRunAdapter.setSupplyListener(this);
                    listView.setAdapter(allRunAdapter);
                } else {
                    totalPage = IMap.getUFromResponse(data.toString());
                    switchToLVGV(true);
                    m_updateListView(datas_supply_allRun);
                }
            }

            judgement();
        } else if (connectionId == UrlConstant.findByAllShipper) {
            Log.v("熟货主接口的数据", data.toString());
            datas_supply_shz = IMap.getLFromResponse(
                    data.toString(), ProduceVO.class);
            Log.v("熟货主解析的数据", JSON.toJSONString(datas_supply_shz));
            // Same empty and paging rules as the route list. Here the empty panel hides the add
            // button because this tab offers no action.
            if (datas_supply_shz.size() == 0 && page == 1) {
                switchToEMPTY();
                btn_addAllrun.setVisibility(View.GONE);
                iv_order_empty_data
                        .setBackgroundResource(R.drawable.bg_goods_mydealer_null);
                tv_order_empty_data.setText("这里是熟货主发布的货源");
            } else {
                if (shuhuozhuAdapter == null) {
                    totalPage = IMap.getUFromResponse(data.toString());
                    switchToLVGV(true);
                    shuhuozhuAdapter = new ShuhuozhuAdapter(this,
                            datas_supply_shz);
                    listView.setAdapter(shuhuozhuAdapter);
                } else {
                    totalPage = IMap.getUFromResponse(data.toString());
                    switchToLVGV(true);
                    m_updateListView(datas_supply_shz);
                }
            }

            judgement();
        } else if (connectionId == UrlConstant.findAllDirection) {
            Log.v("省份接口数据", data.toString());
            datas_supply_all = IMap.getLFromResponse(
                    data.toString(), DirectionInfo.class);
            Log.v("省份接口解析的数据", JSON.toJSONString(datas_supply_all));
            // The direction list is not paged: it is requested with page 1, and an empty reply
            // always shows the empty panel.
            if (datas_supply_all.size() == 0) {
                switchToEMPTY();
                btn_addAllrun.setVisibility(View.GONE);
                iv_order_empty_data
                        .setBackgroundResource(R.drawable.bg_goods_all_null);
                tv_order_empty_data.setText("当前没有货源记录");
            } else {
                if (provincialLevelAdapter == null) {
                    switchToLVGV(false);
                    provincialLevelAdapter = new ProvincialLevelAdapter(this,
                            datas_supply_all);
                    gv_sheng.setAdapter(provincialLevelAdapter);
                } else {
                    switchToLVGV(false);
                    provincialLevelAdapter.notifyDataSetChanged();
                }
            }

        } else if (connectionId == UrlConstant.get_ofen_place) {
            // Reply to getOftenPlace. With no saved routes, the empty panel offers
            // MyAllrunActivity; otherwise getAll loads the matching list.
            uRotes = IMap.getLFromResponse(data.toString(), UserRoute.class);
            if (uRotes.size() == 0) {
                switchToEMPTY();
                btn_addAllrun.setVisibility(View.VISIBLE);
                iv_order_empty_data
                        .setBackgroundResource(R.drawable.bg_goods_mysite_null);
                tv_order_empty_data.setText("您还未设置常跑地");
                btn_addAllrun.setText("添加我的常跑地");
                btn_addAllrun.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(SupplyActivity.this,
                                MyAllrunActivity.class));
                    }
                });
            } else {
                getAll();
            }

        }

    }

    /**
     * 更新ListView 根据不同的page
     */
    public void m_updateListView(List<ProduceVO> list) {
        // The adapter is chosen by isAllrun, not by the list passed in. Page 1 clears before
        // adding so a pull-down replaces rows, while later pages only add. setHandlerData calls
        // this only once the adapter exists.
        if (isAllrun) {
            if (page == 1) {
                allRunAdapter.clearListView();
                allRunAdapter.upateList(list);
            } else {
                allRunAdapter.upateList(list);
            }
        } else {
            if (page == 1) {
                shuhuozhuAdapter.clearListView();
                shuhuozhuAdapter.upateList(list);
            } else {
                shuhuozhuAdapter.upateList(list);
            }
        }
        // 刷新时间刷新
        if (page > 1) {
            refreshListView.getLoadingLayoutProxy(false, true)
                    .setLastUpdatedLabel(
                            TimeUtils.getSureTime("MM月dd日   HH:mm",
                                    System.currentTimeMillis()));
        } else if (page == 1) {
            refreshListView.getLoadingLayoutProxy(true, false)
                    .setLastUpdatedLabel(
                            TimeUtils.getSureTime("MM月dd日   HH:mm",
                                    System.currentTimeMillis()));
        }
        refreshListView.onRefreshComplete();
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. Presses at 10,000 and 11,500 ms differ by 1,500,
        // so every activity in BaseActivity.activityStack is finished. A second press at 12,500 ms
        // instead shows the toast and restarts the window.
        if (System.currentTimeMillis() - detayTime < 2000) {
            // 2秒内按两次返回键 退出
            for (int i = 0; i < BaseActivity.activityStack.size(); i++) {
                BaseActivity.activityStack.get(i).finish();
            }
            super.onBackPressed();
        } else {
            detayTime = System.currentTimeMillis();
            Toast.makeText(this,
                    "再按一次退出" + getResources().getString(R.string.app_name),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * AllRunAdapter calls this through CitySupplyListener with a row view and its id. The click
     * opens Ac_SupplyDetail under request code 100, which onActivityResult checks.
     */
    @Override
    public void send(final View view, final long id) {
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SupplyActivity.this,
                        Ac_SupplyDetail.class);
                intent.putExtra("EQ_id", id);
                startActivityForResult(intent, 100);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 200 from that request sets isFanhui, so the following onResume keeps the
        // current list instead of calling getOftenPlace.
        if (requestCode == 100 && resultCode == 200) {
            isFanhui = true;
        }
    }

}
