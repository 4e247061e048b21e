/*
 * Lists stored notifications from DBHelper in a pull-to-refresh list, one page per query. On open
 * it first runs an update that sets is_read, then loads page 0, which also decides whether the
 * list or the empty-data view shows. Pulling from the end increments page and appends that page's
 * rows to the adapter. initView must run before either data step, since it sets up dbHelper and
 * mAdapter.
 */
package com.telnotix.driver.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.MessageAdapter;
import com.telnotix.driver.data.DBHelper;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private LoadingDialog dialog;
    private ListView lv_message;
    private RelativeLayout rl_message_empty_data;
    private PullToRefreshListView ptrListView;
    private DBHelper dbHelper;
    private ArrayList<HashMap<String, Object>> list;
    private MessageAdapter mAdapter;
    /**
     * Index of the next page to query; only onPullUpToRefresh advances it.
     */
    private int page = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_message);
        initView();
        initListener();
        // Runs before loadData, so the rows read for display are queried after the is_read update.
        createData();
        loadData();
    }

    /**
     * Reads the first page, then calls updateNotifications with "false" and is_read set to "true"
     * once per row; the same call repeats for each row, and none runs when that page is empty.
     */
    private void createData() {
        ArrayList<HashMap<String, Object>> datas = DBHelper.getInstance(this).queryAllNotifications(this, 0);
        for (int i = 0; i < datas.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("is_read", "true");
            DBHelper.getInstance(this).updateNotifications(MessageActivity.this, "false", values);
        }
    }

    private void loadData() {
        ArrayList<HashMap<String, Object>> datas = dbHelper.queryAllNotifications(this, page);
        // Only the first page decides between the list and the empty-data view; later empty pages
        // leave the visible rows as they are.
        if (page == 0) {
            if (datas.size() == 0) {
                lv_message.setVisibility(View.GONE);
                rl_message_empty_data.setVisibility(View.VISIBLE);
            } else {
                lv_message.setVisibility(View.VISIBLE);
                rl_message_empty_data.setVisibility(View.GONE);
            }
        }
        // An empty page still ends the refresh, after 500 ms; page stays advanced, so the next
        // pull asks for the following page.
        if (datas.size() == 0) {
            ptrListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrListView.onRefreshComplete();
                }
            }, 500L);
        } else {
            // New rows are appended after the ones already shown, never replacing them.
            mAdapter.getData().addAll(datas);
            mAdapter.notifyDataSetChanged();
            ptrListView.onRefreshComplete();
        }
    }

    @Override
    public void initView() {
        setTitleName("消息-通知");
        setLeftBg(R.drawable.image_return, "");
        dialog = new LoadingDialog(this);
        ptrListView = (PullToRefreshListView) findViewById(R.id.lv_message);
        lv_message = ptrListView.getRefreshableView();
        rl_message_empty_data = (RelativeLayout) findViewById(R.id.rl_message_empty_data);
        dbHelper = DBHelper.getInstance(this);
        list = new ArrayList<HashMap<String, Object>>();
        mAdapter = new MessageAdapter(this, list);
        lv_message.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        // Only pulling from the end is enabled, so onPullUpToRefresh is the callback that fires
        // and onPullDownToRefresh stays empty.
        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ptrListView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        loadData();
    }
}
