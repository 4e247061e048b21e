/*
 * Shows a paged list fetched from the server in one pull-to-refresh list, with two radio tabs that
 * request type 1 or type 2 pages and swap between two adapters. Both tabs share the Page counter,
 * totalPage and the loading dialog. Pulling up increments Page and requests the checked tab's next
 * page. setHandlerData routes each reply by connection id, stores the parsed list and total, then
 * m_updata sets the pull mode. initView must run before initListener and the first load, since
 * those use the views and adapters it creates.
 */
package com.telnotix.driver.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.TickentedAdapter;
import com.telnotix.driver.adapter.TickentedFoodAdapter;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.JointVO;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 开票点相关活动
 */
public class TickentedActivity extends BaseActivity implements HttpDataHandlerListener,PullToRefreshBase.OnRefreshListener2<ListView>{

    private List<JointVO> tickets;
    private RadioGroup radiogroup;
    private RadioButton rbtn_tickented_hezuodian;
    private RadioButton rbtn_tickented_meishi;
    private TickentedAdapter tAdapter;
    private TickentedFoodAdapter foodAdapter;
    private PullToRefreshListView refreshListView;
    private ListView lv_tickent;
    private List<JointVO> goodFoods;
    /**
     * Total page count read from the latest reply of either tab; m_updata compares it with Page.
     */
    private Integer totalPage;
    /**
     * 1-based page shared by both tabs; it is reset to 1 on every tab switch and advanced by
     * onPullUpToRefresh before the request is sent.
     */
    private int Page=1;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_tickented);
        initView();
        initListener();
        loadTicketData(Page);  //开票点
    }

    /**
     * 开票点请求
     */
    private void loadTicketData(int page){
        // Both loaders build their parameters with s40034 and differ only in the type argument (1
        // here) and the connection id, which is what setHandlerData uses to tell the replies
        // apart.
        sendRequest(dialog, 40033, new ParamsService().s40034(tokenId,tokenTel,1,page,
                AppSettings.getLatitude(this),AppSettings.getlongitude(this)),this);

    }

    /**
     * 获取美食数据
     */
    private void loadGFoodData(int page){
        sendRequest(dialog, 40034, new ParamsService().s40034(tokenId,tokenTel,2,page,
                AppSettings.getLatitude(this),AppSettings.getlongitude(this)),this);
    }

    @Override
    public void initView() {
        setTitleName("黄页");
        setLeftBg(R.drawable.image_return, "");
        dialog  =new LoadingDialog(this);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        rbtn_tickented_hezuodian= (RadioButton) findViewById(R.id.rbtn_tickented_hezuodian);
        rbtn_tickented_meishi= (RadioButton) findViewById(R.id.rbtn_tickented_meishi);
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_tickent);
        lv_tickent=refreshListView.getRefreshableView();
        tickets=new ArrayList<>();
        goodFoods=new ArrayList<>();
        tAdapter=new TickentedAdapter(this,tickets);
        // Starts in pull-up-only mode so the first gesture loads the next page; the food adapter
        // is not built here but on the first food reply.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv_tickent.setAdapter(tAdapter);


    }

    @Override
    public void initListener() {
        refreshListView.setOnRefreshListener(this);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rbtn_tickented_hezuodian:
                         Page=1;
                          // Clearing and reattaching the ticket adapter drops the other tab's rows
                          // before page 1 arrives.
                          tAdapter.clearListView();
                         lv_tickent.setAdapter(tAdapter);
                        loadTicketData(1);
                        break;

                    case R.id.rbtn_tickented_meishi:
                        Page=1;
                        // Before the first food reply there is no food adapter, so the ticket rows
                        // stay visible until setHandlerData creates one and attaches it.
                        if (foodAdapter!=null) {
                            foodAdapter.clearListView();
                            lv_tickent.setAdapter(foodAdapter);
                        }
                        loadGFoodData(1);

                        break;
                }

            }
        });

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            }
        });


    }

    /**
     * 更新刷新
     */
    public void m_updata(){
        refreshListView.onRefreshComplete();
        // Once the last page is loaded the mode flips to pull-from-start, which stops further
        // pull-up loads; onPullDownToRefresh is empty, so that gesture only ends the refresh.
        // Example: with totalPage 3, after pages 2 and 3 are fetched Page is 3 and the mode
        // switches.
        if (Page==totalPage) {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    /**
     * Picks the adapter by the checked radio button, not by which response arrived, so a late
     * response for the other tab is shown in the wrong list. The food list waits for its first
     * response, which builds its adapter.
     */
    private void setData(){
        if (rbtn_tickented_hezuodian.isChecked()){
            tAdapter.updateData(tickets);
        }else if (foodAdapter!=null) {
            foodAdapter.updateData(goodFoods);
        }

    }

    @Override
    public void setHandlerData(int connectionId, Object data) throws JSONException {
        dismiss(dialog,data);
        // Ends the refresh spinner for every reply, including a null one, so the list is not left
        // refreshing.
        refreshListView.onRefreshComplete();
        if (data!=null){
            if (connectionId==40033){
                Log.i("开票点获得的数据", data.toString());
                // The field is replaced by the parsed page rather than appended to; a null parse
                // leaves the view untouched.
                tickets= IMap.getLFromResponse(data.toString(),JointVO.class);
                totalPage=IMap.getUFromResponse(data.toString());
                if (tickets!=null){
                    m_updata();
                    setData(); //更新数据
                }

            }else if (connectionId==40034){
                Log.i("美食获得的数据", data.toString());
                goodFoods=IMap.getLFromResponse(data.toString(),JointVO.class);
                totalPage=IMap.getUFromResponse(data.toString());
                if (goodFoods!=null){
                 // The first food reply builds the adapter around the parsed list and attaches it,
                 // so setData is not needed in that branch.
                 if (foodAdapter==null){
                     foodAdapter=new TickentedFoodAdapter(this,goodFoods);
                     lv_tickent.setAdapter(foodAdapter);
                     m_updata();  //更新刷新
                 }else {
                     m_updata();
                     setData(); //更新数据
                 }
                }

            }
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (rbtn_tickented_hezuodian.isChecked()){
            // Page is advanced before the request, so when the reply arrives m_updata compares the
            // number of the page just fetched.
            Page++;
            loadTicketData(Page);
        }else {
            Page++;
            loadGFoodData(Page);
        }
    }
}
