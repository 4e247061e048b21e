/*
 * Shows weather entries in a paged pull-to-refresh list. Nothing loads when the view is created:
 * canLoad with true fetches page 1 while the list is null or empty. Pull-down resets page to 1 and
 * pull-up advances it. setHandlerData replaces the list on page 1 or appends to it on later pages,
 * then keeps pull-up enabled only while page differs from totalPage.
 */
package com.telnotix.driver.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnotix.driver.BaseFragment;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.WeatherAdapter;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.WeatherInfo;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.pulltorefresh.PullToRefreshBase;
import com.telnotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Fg_Weather extends BaseFragment implements HttpDataHandlerListener, PullToRefreshBase.OnRefreshListener2 {


    private PullToRefreshListView lv_weather;
    private WeatherAdapter weatherAdapter;
    private List<WeatherInfo> weatherInfos;
    private int page = 1;//页码
    /**
     * Starts at 0 and is set only after a non-null list arrives.
     */
    private int totalPage;//总页数
    private LoadingDialog dialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fg_weather, null);
        dialog = new LoadingDialog(getBaseActivity());
        lv_weather = (PullToRefreshListView) view.findViewById(R.id.lv_weather);
        lv_weather.setOnRefreshListener(this);
        initData();
        return view;
    }


    private void initData() {
        weatherInfos = new ArrayList<>();
        weatherAdapter = new WeatherAdapter(getActivity(), weatherInfos);
        lv_weather.setAdapter(weatherAdapter);

    }


    private void getWeatherList(int page) {
        getBaseActivity().sendRequest(dialog, UrlConstant.findAllWeather, new ParamsService().s40028(getBaseActivity().tokenId, getBaseActivity().tokenTel, page), this);
    }

    @Override
    public void setHandlerData(int connectionId, Object data) throws JSONException {
        getBaseActivity().dismiss(dialog, data);
        // Stops the refresh indicator before anything else, so it ends even when the branch below
        // does nothing.
        lv_weather.onRefreshComplete();
        if (connectionId == UrlConstant.findAllWeather) {
            List<WeatherInfo> list = IMap.getLFromResponse(data.toString(), WeatherInfo.class);
            // A null list leaves the entries, totalPage and mode unchanged, and page keeps its
            // advanced value.
            if (list != null) {
                if (page == 1)
                    weatherInfos = list;
                else
                    weatherInfos.addAll(list);
                weatherAdapter.setList(weatherInfos);
                totalPage = IMap.getUFromResponse(data.toString()); // 设置总页数


                // Example: with totalPage 2, after page 2 loads only pull-down remains, so the
                // list cannot ask for page 3.
                if (page == totalPage) {
                    lv_weather.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else
                    lv_weather.setMode(PullToRefreshBase.Mode.BOTH);
            }

        }
    }

    public void canLoad(boolean isCan) {
        if (isCan && (weatherInfos == null || weatherInfos.size() == 0)) {
            // Passes 1 directly without touching page, which is still 1 unless a pull-up has
            // advanced it.
            getWeatherList(1);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        getWeatherList(page);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advanced before the request so the callback sees a page above 1 and appends.
        page += 1;
        getWeatherList(page);
    }
}
