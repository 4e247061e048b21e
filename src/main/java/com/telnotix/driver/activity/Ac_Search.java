/*
 * Searches the server from a text field and shows the results in a pull-to-refresh list, in one of
 * two modes chosen by the "type" intent extra. With type 1 the field takes phone numbers, and a
 * Handler polls it every 800 ms, sending a search whenever the space-stripped text changes. Any
 * other type searches only when the keyboard's search action is pressed. Both modes share page,
 * currentInput and produceVOs: a request for page 1 replaces the list, later pages append to it,
 * and each response then decides whether pull-up paging stays enabled. For type 1, polling starts
 * in onResume and is removed in onPause, so it runs only while the screen is in front.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.AllRunAdapter;
import com.telnotix.driver.adapter.ShuhuozhuAdapter;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.ProduceVO;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Ac_Search extends BaseActivity implements View.OnClickListener, HttpDataHandlerListener,
        PullToRefreshBase.OnRefreshListener2 {

    private EditText et_search;
    private PullToRefreshListView lv_data;
    private LoadingDialog dialog;
    private RelativeLayout leftBt;
    /**
     * Read from the "type" extra, -1 when absent; 1 selects the phone search with polling and
     * ShuhuozhuAdapter, any other value the keyword search with AllRunAdapter.
     */
    private int type;
    /**
     * Last search text with spaces removed; pull-down and pull-up reuse it so paging keeps the
     * same keyword, and it is saved across recreation.
     */
    private String currentInput = "";
    /**
     * Text seen on the previous polling tick; a request goes out only when the new tick's text
     * differs, so an unchanged field causes no request.
     */
    private String oldInput = "";
    /**
     * Page of the latest request; setHandlerData reads it to choose between replacing and
     * appending, so it must be set before each request is sent.
     */
    private int page = 1;
    private List<ProduceVO> produceVOs = new ArrayList<>();
    private ShuhuozhuAdapter shuhuozhuAdapter;
    private AllRunAdapter allRunAdapter;
    private final int SHZ = 1;
    private int totalCount = 1;
    /**
     * Each SHZ message reads the field, searches if the text changed, then posts itself again, so
     * one message keeps the loop alive until removeMessages clears it.
     */
    private Handler inputHandle = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case SHZ:
                    // Example: "138 0013" becomes "1380013", so adding or removing spaces alone
                    // never starts a new search.
                    currentInput = et_search.getText().toString().replaceAll(" ", "");
                    if (!oldInput.equals(currentInput)) {
                        //调用联想输入的搜索接口
                        page = 1;
                        searchShuHZ(1, currentInput);
                    }
                    oldInput = currentInput;
                    // Re-posting here is what makes the loop; without it polling would stop after
                    // one tick.
                    sendEmptyMessageDelayed(SHZ, 800);
                    break;
                default:
                    break;
            }
            // Called after the switch so the base Handler still passes the message on to
            // handleMessage.
            super.dispatchMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_supply_search);

        dialog = new LoadingDialog(this);
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", -1);
        }
        initView();
        initData();
        initListener();
        // Runs after initView so et_search exists; in type 1 the restored text differs from the
        // empty oldInput, so the first polling tick searches it again.
        restoreData(savedInstanceState);
    }

    private void initData() {
        if (type == 1) {
            shuhuozhuAdapter = new ShuhuozhuAdapter(this, produceVOs);
            lv_data.setAdapter(shuhuozhuAdapter);
        } else {
            allRunAdapter = new AllRunAdapter(this, produceVOs);
            lv_data.setAdapter(allRunAdapter);
        }
        lv_data.setOnRefreshListener(this);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Ac_Search.this, Ac_SupplyDetail.class);
                // List positions run one ahead of produceVOs indexes, so position 1 reads index 0;
                // the lookup uses the current produceVOs field, which setHandlerData may replace.
                intent.putExtra("EQ_id", produceVOs.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 搜索Station 接口
     * 参数一：參數一，當前頁數
     * 參數二：搜索的關鍵字
     */
    private void search(int page, String keyword) {
        sendRequest(null, UrlConstant.SEARCH_SUPPLY, new ParamsService()
                .s10004(tokenId, tokenTel, keyword, page), this);
    }

    /**
     * 搜索熟货主接口
     * 参数一：參數一，當前頁數
     * 參數二：搜索的關鍵字
     */
    private void searchShuHZ(int page, String keyword) {
        sendRequest(null, UrlConstant.SEARCH_SHZ, new ParamsService()
                .s40003(tokenId, tokenTel, keyword, page), this);
    }

    @Override
    public void initView() {
        lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);
        // Paging starts off; hasNext turns it on after the first response.
        lv_data.setMode(PullToRefreshBase.Mode.DISABLED);
        et_search = (EditText) findViewById(R.id.et_search);
        if (type == 1) {
            et_search.setHint("请输入熟货主电话号码");
            et_search.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            et_search.setHint("请输入省市级的名称");
        }
        leftBt = (RelativeLayout) findViewById(R.id.leftBt);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeKeyBoard();
                    // Search-key path: resets to page 1 and sends the request for the current mode
                    // at once, without waiting for a polling tick.
                    currentInput = et_search.getText().toString().replaceAll(" ", "");
                    page = 1;
                    if (type != 1) {
                        search(1, currentInput);
                    } else {
                        searchShuHZ(1, currentInput);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        lv_data.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state hides the keyboard.
                closeKeyBoard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void restoreData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            et_search.setText(savedInstanceState.getString("input"));
        }
    }

    @Override
    public void initListener() {
        leftBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBt:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        if (type == 1) {
            // Only type 1 polls; the first message is sent with no delay.
            registerHandle();
        }
        super.onResume();
    }

    private void registerHandle() {
        inputHandle.sendEmptyMessage(SHZ);
    }

    private void stopHandler() {
        inputHandle.removeMessages(SHZ);
    }

    private void destroyHandler() {
        inputHandle.removeMessages(SHZ);
        // Must be the last use of inputHandle, since the field is null afterwards.
        inputHandle = null;
    }

    @Override
    protected void onPause() {
        if (type == 1) {
            stopHandler();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes pending ticks in every mode; for types other than 1 none were posted, so nothing
        // is removed.
        stopHandler();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the space-stripped last search text rather than the raw field contents.
        outState.putString("input", currentInput);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (type == 1) {
            destroyHandler();
        }
    }

    @Override
    public void setHandlerData(int connectionId, Object data) throws JSONException {
        // Every response first closes the loading dialog and ends any refresh animation, before
        // its status is checked.
        dismiss(dialog, data);
        lv_data.onRefreshComplete();
        // Status and total page count are read from every response, whichever request it answers.
        int status = IMap.getGFromResponse(data.toString());
        totalCount = IMap.getUFromResponse(data.toString());
        switch (connectionId) {
            case UrlConstant.SEARCH_SUPPLY:
                List<ProduceVO> list = IMap.getLFromResponse(data.toString(), ProduceVO.class);
                if (status == 1) {
                    if (list != null) {
                        if (page == 1) {
                            // Page 1 replaces the field with the new list object, so setList must
                            // hand that object to the adapter for the list view and item clicks to
                            // agree.
                            produceVOs = list;
                        } else {
                            produceVOs.addAll(list);
                        }
                        if (allRunAdapter != null) {
                            allRunAdapter.setList(produceVOs);
                        }
                    }
                } else if (status == 4) {
                    // Status 4 empties the list; any other status except 1 only shows a toast and
                    // keeps the old rows.
                    produceVOs.clear();
                    if (allRunAdapter != null) {
                        allRunAdapter.setList(produceVOs);
                    }
                } else {
                    ToastUtils.show(this, "数据异常,请稍后再试");
                }
                break;
            case UrlConstant.SEARCH_SHZ:
                List<ProduceVO> shzList = IMap.getLFromResponse(data.toString(), ProduceVO.class);
                if (status == 1) {
                    if (shzList != null) {
                        if (page == 1) {
                            produceVOs = shzList;
                        } else {
                            produceVOs.addAll(shzList);
                        }
                        if (shuhuozhuAdapter != null) {
                            shuhuozhuAdapter.setList(produceVOs);
                        }
                    }
                } else if (status == 4) {
                    // Here the list is cleared only when ShuhuozhuAdapter exists, which holds only
                    // for type 1.
                    if (shuhuozhuAdapter != null) {
                        produceVOs.clear();
                        shuhuozhuAdapter.setList(produceVOs);
                    }
                } else {
                    ToastUtils.show(this, "数据异常,请稍后再试");
                }
                break;

            default:
                break;
        }
        // Runs after every response, including failed ones, so the paging mode follows the latest
        // totalCount.
        hasNext();
    }

    private void hasNext() {
        // Example: with totalCount 3, page 3 leaves only pull-down, while page 1 or 2 allows both
        // directions.
        if (page == totalCount) {// 不可再上拉加载
            lv_data.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        if (type != 1) {
            search(page, currentInput);
        } else {
            searchShuHZ(page, currentInput);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request so that the response is appended to the existing rows.
        page++;
        if (type != 1) {
            search(page, currentInput);
        } else {
            searchShuHZ(page, currentInput);
        }
    }

}
