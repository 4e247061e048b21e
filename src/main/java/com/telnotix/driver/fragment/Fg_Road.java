/*
 * Shows a paged list of RoadCondition items, requesting the page held in page as soon as the view
 * is created and again on each pull. Replies with connection id findALLRoad replace the rows on
 * page 1 or append them on later pages. The list mode is then set so that pull-up stops once page
 * equals the reported totalPage. canLoad asks for page 1 only while no rows are held, and
 * getRoadList hands out the list currently given to the adapter.
 */
package com.telnotix.driver.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnotix.driver.BaseFragment;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.RoadAdapter;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.RoadCondition;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Fg_Road extends BaseFragment implements HttpDataHandlerListener, PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView lv_road;
    private List<RoadCondition> roadList;
    private RoadAdapter roadAdapter;
    private int page = 1;
    private int totalPage;
    private LoadingDialog dialog;

    /**
     * Returns the live list, which a page 1 reply in setHandlerData may swap for a new reference.
     */
    public List<RoadCondition> getRoadList() {
        return roadList;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fg_road, null);
        dialog = new LoadingDialog(getBaseActivity());
        lv_road = (PullToRefreshListView)view.findViewById(R.id.lv_road);
        lv_road.setOnRefreshListener(this);
        // initData has to run before getRodeList, so the adapter exists when the first reply is
        // merged.
        initData();
        getRodeList(page);
        return view;
    }

    //初始化数据
    private void initData(){
        roadList = new ArrayList<RoadCondition>();
        roadAdapter = new RoadAdapter(getActivity(),roadList);
        lv_road.setAdapter(roadAdapter);
    }

    // 交通路况
    private void getRodeList(int page) {
        getBaseActivity().sendRequest(dialog, UrlConstant.findALLRoad,new ParamsService().s40026(getBaseActivity().tokenId,getBaseActivity().tokenTel,page),this);
    }

    @Override
    public void setHandlerData(int connectionId, Object data)throws JSONException {
        getBaseActivity().dismiss(dialog,data);
        lv_road.onRefreshComplete();
        if (UrlConstant.findALLRoad == connectionId) {
            List<RoadCondition> list = IMap.getLFromResponse(data.toString(), RoadCondition.class);
            // A null list leaves the rows, page and mode untouched; the dialog and spinner were
            // already closed above.
            if (list == null){
                return;
            }
            if (page == 1) {
                roadList = list;
            } else {
                roadList.addAll(list);
            }
            roadAdapter.setList(roadList);
            totalPage = IMap.getUFromResponse(data.toString());
            // Example: totalPage 4 with page 4 allows pull-down only, while page 2 keeps BOTH.
            if (page == totalPage) {
                lv_road.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                lv_road.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    public void canLoad(boolean isCan) {
        // The null check covers a call made before onCreateView has built the list.
        if (isCan && (roadList == null || roadList.size() == 0)) {
            getRodeList(1);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page=1;
        getRodeList(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        page++;
        getRodeList(page);
    }
}
