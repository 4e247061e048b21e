/*
 * Shows a paged list of JointVO rows in a pull-to-refresh list, fetched by requests with
 * connection id 40034 that go through the base activity with this fragment as the reply listener.
 * Pull-down asks for page 1, pull-up asks for the next page, and canLoad asks for the current page
 * only while no rows are held. Every reply comes back to setHandlerData, which replaces the rows
 * on page 1 or appends them otherwise. m_updata then turns pull-up off once the last page is
 * reached. The request side and the reply side share the fields page, totalPage and tickets.
 */
package com.telnotix.driver.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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

public class Fg_Msg extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, HttpDataHandlerListener{
    private PullToRefreshListView lv_ticket;
    private TickentedAdapter tAdapter;
    private List<JointVO> tickets;
    /**
     * Holds the page last asked for; it is read again when the reply arrives to choose between
     * replacing and appending.
     */
    private int page = 1;
    private int totalPage = 1;
    private LoadingDialog dialog;
    private RelativeLayout rl_order_empty_data;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_msg, null);
        // Nothing is loaded here; the first request comes from canLoad or from a pull.
        initView(view);
        return view;
    }

    private void initView(View view) {
        dialog = new LoadingDialog(getActivity());
        rl_order_empty_data= (RelativeLayout) view.findViewById(R.id.rl_order_empty_data);
        lv_ticket = (PullToRefreshListView) view.findViewById(R.id.lv_msg);

        lv_ticket.setOnRefreshListener(this);
        initData();
    }

    private void initData() {
        // Starts empty so that canLoad's size check passes the first time; the adapter is handed
        // this same list.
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
        // page is raised before the reply arrives; a failed reply (neither 1 nor 4) takes it back.
        page++;
        loadTicketData(page);
    }

    private void loadTicketData(int page) {
        getBaseActivity().sendRequest(dialog,40034,new ParamsService().
                s40034(getBaseActivity().tokenId,getBaseActivity().tokenTel,page,
                        AppSettings.getLatitude(getBaseActivity()),AppSettings.getlongitude(getBaseActivity())),this);
    }

    @Override
    public void setHandlerData(int connectionId, Object data) throws JSONException{
        // The dialog and the refresh spinner are closed before the null check, so a null reply
        // still ends the spinner.
        getBaseActivity().dismiss(dialog,data);
        lv_ticket.onRefreshComplete();
        if (data ==null){
            return;
        }
        int g = IMap.getGFromResponse(data.toString());
        switch (connectionId){
            case 40034:
                // totalPage is read before g is checked, so every reply with this id updates it.
                totalPage = IMap.getUFromResponse(data.toString());
                if(g==1) {
                    List<JointVO> list = IMap.getLFromResponse(data.toString(), JointVO.class);
                    if (page == 1) {
                        // On page 1 the reply's own list becomes tickets, so later pages are
                        // appended to that list.
                        tickets = list;
                    } else {
                        tickets.addAll(list);
                    }
                    tAdapter.setList(tickets);
                    m_updata();
                    // An earlier g == 4 may have hidden the list; rows show it again.
                    rl_order_empty_data.setVisibility(View.GONE);
                    lv_ticket.setVisibility(View.VISIBLE);
                }else if(g==4){
                    // On g == 4 the list is hidden and only pull-down stays active; canLoad asks
                    // again while the list is empty.
                    lv_ticket.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    rl_order_empty_data.setVisibility(View.VISIBLE);
                    lv_ticket.setVisibility(View.GONE);
                } else if (page > 1) {
                    page--;
                }
                break;
        }
    }


/**
 * Example: with totalPage 3, the mode is BOTH after pages 1 and 2 and PULL_FROM_START after page
 * 3, so no further page can be pulled.
 */
public void m_updata(){
    if (page == totalPage) {
        lv_ticket.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    } else {
        lv_ticket.setMode(PullToRefreshBase.Mode.BOTH);
    }
}
    public void canLoad(boolean isCan) {
        if (isCan && tickets.size() == 0) {
            loadTicketData(page);
        }
    }

}
