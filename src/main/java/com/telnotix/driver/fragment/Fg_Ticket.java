/*
 * Shows ticket points in a paged pull-to-refresh list, loading page 1 as soon as the view is
 * created. Pull-down resets page to 1 and pull-up advances it, and both send request 40034.
 * setHandlerData, the response callback, replaces the list for page 1 or appends to it, then
 * m_updata turns pull-up off once page reaches totalPage. page, totalPage and tickets are shared
 * by the request and callback paths, so page must still hold the requested number when the answer
 * arrives.
 */
package com.telnotix.driver.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnotix.driver.BaseFragment;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.TickentedAdapter;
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

public class Fg_Ticket extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, HttpDataHandlerListener {

    private PullToRefreshListView lv_ticket;
    private TickentedAdapter tAdapter;
    private LoadingDialog dialog;
    private int page = 1;// 当前页
    /**
     * Set from every 40034 response, including unsuccessful ones, and compared with page to decide
     * whether pull-up stays enabled.
     */
    private int totalPage = 1;
    /**
     * Backing list given to the adapter; replaced by the parsed list on page 1 and appended to on
     * later pages.
     */
    private List<JointVO> tickets;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_ticket, null);
        initView(view);
        // The first load uses page, which is 1 here, so the list fills as soon as the view exists.
        loadTicketData(page);
        return view;
    }

    private void initView(View view) {
        dialog = new LoadingDialog(getActivity());
        lv_ticket = (PullToRefreshListView) view.findViewById(R.id.lv_ticket);
        lv_ticket.setOnRefreshListener(this);
        initData();
    }

    private void initData() {
        tickets = new ArrayList<>();
        tAdapter = new TickentedAdapter(getActivity(), tickets);
        lv_ticket.setAdapter(tAdapter);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        loadTicketData(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advanced before the request because setHandlerData reads this field to choose between
        // append and replace.
        page += 1;
        loadTicketData(page);
    }

    /**
     * 网络请求 开票点数据
     */
    private void loadTicketData(int pageNo) {
        // The fourth argument to s40034 is passed as a fixed 1, and pageNo follows it; the current
        // latitude and longitude are sent too.
        getBaseActivity().sendRequest(dialog, 40034, new ParamsService().s40034(getBaseActivity().tokenId, getBaseActivity().tokenTel, 1,pageNo, AppSettings.getLatitude(getBaseActivity()), AppSettings.getlongitude(getBaseActivity())), this);
    }

    @Override
    public void setHandlerData(int connectionId, Object data) throws JSONException {

        getBaseActivity().dismiss(dialog, data);
        // Ends the refresh indicator for every response, even a failure or null data, so the list
        // can be pulled again.
        lv_ticket.onRefreshComplete();
        if (data != null) {
            int code = IMap.getGFromResponse(data.toString());
            switch (connectionId) {
                case 40034:
                    totalPage = IMap.getUFromResponse(data.toString());
                    if(code == 1) {
                        List<JointVO> list = IMap.getLFromResponse(data.toString(), JointVO.class);
                        // Page 1 swaps in the new list instead of clearing the old one, so a
                        // pull-down drops all earlier pages.
                        if (page == 1) {
                            tickets = list;
                        } else
                            tickets.addAll(list);
                        tAdapter.setList(tickets);
                        m_updata();
                        Log.e("dasdasdas", tickets.size()+"   asdasd");
                    } else if (page > 1) {
                        // A pull-up that did not succeed takes page back, so the next one asks
                        // for the same page again.
                        page--;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 设置上拉下拉的模式
    public void m_updata() {
        // Example: with totalPage 3, loading page 3 leaves only pull-down, while pages 1 and 2
        // keep both directions.
        if (page == totalPage) {
            lv_ticket.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else
            lv_ticket.setMode(PullToRefreshBase.Mode.BOTH);
    }

    public void canLoad(boolean isCan) {
        if (isCan) {
            // Loads only while nothing is shown, so repeated calls do not refetch a filled list.
            if (tickets.size() == 0) {
                loadTicketData(1);
            }
        }
    }


}
