/*
 * Searches the server by keyword as the user types and lists the matching entries, each carrying a
 * user with a phone number; tapping a row opens the phone dialer with that number. A Handler polls
 * the search field every 800 ms from onResume until onStop and calls loadData only when the
 * space-stripped text changes. setHandlerData then swaps the adapter's list and switches between
 * the list and an empty-data placeholder depending on the response status.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.MyShuhuozhuAdapter;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.DriverFriendsInfo;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 给熟货主拨打电话
 *
 */
public class Ac_SearchSHZ extends BaseActivity implements View.OnClickListener, HttpDataHandlerListener {

    private RelativeLayout leftBt;
    private LoadingDialog dialog;
    private MyShuhuozhuAdapter mAdapter;
    private List<DriverFriendsInfo> dataList;
    private PullToRefreshListView lv_data;
    private EditText et_search;
    private RelativeLayout rl_order_empty_data;
    /**
     * Total pages from the latest response; starts at 1.
     */
    private int totalCount = 1;// 总页数
    private String currentInput = "";
    private String oldInput = "";
    /**
     * Never changed in this class, so each successful response replaces dataList instead of
     * appending to it.
     */
    private int page = 1;
    /**
     * Message 1 reads the field, searches on change, and re-posts itself after 800 ms until its
     * messages are removed.
     */
    private Handler inputHandle = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    currentInput = et_search.getText().toString().replaceAll(" ","");
                    if (!oldInput.equals(currentInput)){
                        // Always asks for page 1 with the space-stripped text, e.g. "ab c" is sent
                        // as "abc".
                        loadData(1, currentInput);
                    }
                    oldInput = currentInput;
                    sendEmptyMessageDelayed(1,800);
                    break;
            }
            super.dispatchMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search_shz);

        initView();
        initListener();
        initData();

    }

    @Override
    public void initView() {
        dialog = new LoadingDialog(this);
        leftBt = (RelativeLayout) findViewById(R.id.leftBt);
        et_search = (EditText) findViewById(R.id.et_search);
        rl_order_empty_data = (RelativeLayout) findViewById(R.id.rl_order_empty_data);

        lv_data = (PullToRefreshListView) findViewById(R.id.lv_shz);
        // Pull-to-refresh stays disabled here; results change only through polling.
        lv_data.setMode(PullToRefreshBase.Mode.DISABLED);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(dataList != null){
                    // The check covers only dataList; position - 1 maps the tapped row to its
                    // index, and the tel: URI is built from that entry's user phone.
                    Uri uri = Uri.parse("tel:"+dataList.get(position-1).getUser().getTel());
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user.
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                }
            }
        });
    }

    @Override
    public void initListener() {
        lv_data.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                closeKeyBoard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        leftBt.setOnClickListener(this);
    }

    private void initData() {
        // The adapter starts with this empty list; setHandlerData later hands it whichever list
        // object is current.
        dataList = new ArrayList<>();
        mAdapter = new MyShuhuozhuAdapter(this, dataList);
        lv_data.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBt:
                finish();
                break;
        }
    }

    /**
     * 搜索熟货主接口
     * 
     */
    private void loadData(int page, String keyword) {
        // The page parameter shadows the field; polling passes 1.
        sendRequest(null, UrlConstant.findAllDriver, new ParamsService().s40012(tokenId,
                tokenTel, page, keyword), this);
    }

    @Override
    public void setHandlerData(int connectionId, Object data) throws JSONException {
        dismiss(dialog, data);
        lv_data.onRefreshComplete();
        int status = IMap.getGFromResponse(data.toString());
        totalCount = IMap.getUFromResponse(data.toString());
        switch (connectionId) {
            case UrlConstant.findAllDriver:// 搜索我的熟人
                if (status == 1) {
                    List<DriverFriendsInfo> list = IMap.getLFromResponse(data.toString(), DriverFriendsInfo.class);
                    if (page == 1) {
                        dataList = list;
                    } else {
                        dataList.addAll(list);
                    }
                    // Status 1 shows the list and hides the placeholder, even when the returned
                    // list is empty.
                    lv_data.setVisibility(View.VISIBLE);
                    rl_order_empty_data.setVisibility(View.GONE);
                    mAdapter.setList(dataList);
                } else if (status == 4) {
                    // Status 4 empties the list and shows the placeholder; any other status leaves
                    // both views as they were.
                    dataList.clear();
                    mAdapter.setList(dataList);
                    lv_data.setVisibility(View.GONE);
                    rl_order_empty_data.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
        hasNext();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Starts polling with an immediate tick each time the screen comes back.
        registerHandle();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Polling runs from onResume until onStop, so it keeps running while the activity is
        // paused but still visible.
        stopHandler();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; inputHandle is null afterwards, so this must be its last
        // use.
        destroyHandler();
    }
    private void hasNext() {
    }

    private void registerHandle() {
        inputHandle.sendEmptyMessage(1);
    }
    private void stopHandler(){
        inputHandle.removeMessages(1);
    }
    private void destroyHandler(){
        inputHandle.removeMessages(1);
        inputHandle = null;
    }
}
