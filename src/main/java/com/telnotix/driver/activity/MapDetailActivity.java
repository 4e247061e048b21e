/*
 * Shows one of two map panels, chosen by the "action" intent extra. In route mode it fills the
 * start and end addresses, the distance and a figure derived from it from a ProduceVO. It then
 * converts both stations from Baidu coordinates and asks for a driving route; the result comes
 * back through onDriveSearch, which draws the first path. In partner-point mode it fills labels
 * from a JointVO and drops a zoomed marker. Tapping the location icon registers this class as the
 * map's LocationSource, so the map calls activate and deactivate while fixes flow through
 * onLocationChanged. MapView lifecycle calls are forwarded from the activity.
 */
package com.telnotix.driver.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.telnotix.amap.callback.OnRouteSearchCallback;
import com.telnotix.amap.utils.RoutePlanningUtils;
import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.entity.JointVO;
import com.telnotix.driver.entity.ProduceVO;
import com.telnotix.driver.entity.StationInfo;
import com.telnotix.utils.StringUtil;
import com.telnotix.utils.T;

import java.util.HashMap;

public class MapDetailActivity extends BaseActivity implements OnRouteSearchCallback, AMap.OnMarkerClickListener, AMap.OnMapClickListener, View.OnClickListener, LocationSource, AMapLocationListener {

    private MapView mapView;
    private TextView tv_mapdetails_chufadi;
    private TextView tv_mapdetails_mudidi;
    private TextView tv_mapdetails_gonglishu;
    private TextView tv_mapdetails_checheng;
    private ImageButton ibtn_head_return;
    private ImageView img_location;
    private Intent intent;
    private String action;
    /**
     * Values of the ACTION extra; any other value leaves both panels in their layout defaults and
     * does nothing else.
     */
    public static final String ACTION_ROUTE_SEARCH = "action_route_search";
    public static final String ACTION_HEZUODIAN = "action_hezuodian";
    public static final String ACTION = "action";
    private AMap aMap;
    private RelativeLayout mapdetails;
    private RelativeLayout mapkaipiaodian;
    /**
     * Created on first use and reused for later searches.
     */
    private ProgressDialog progDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_details);
        mapView = (MapView) findViewById(R.id.map);
        // MapView.onCreate must run before getMap, and aMap must exist before initView registers
        // map listeners and initData draws on it.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        intent = getIntent();
        action = intent.getStringExtra(ACTION);
        initView();
        initListener();
        initData();
    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.point4));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    private void initData() {
        if (ACTION_ROUTE_SEARCH.equals(action)) {
            mapkaipiaodian.setVisibility(View.GONE);
            mapdetails.setVisibility(View.VISIBLE);
            ProduceVO info = (ProduceVO) getIntent().getSerializableExtra("info");
            if (info != null) {
                StationInfo start = info.getStartStation();
                if (start != null && !StringUtil.isEmpty(start.getName())) {
                    tv_mapdetails_chufadi.setText(start.getProvinceName() + start.getCityName() + start.getCountyName() + start.getName());
                }
                StationInfo end = info.getEndStation();
                if (end != null && !StringUtil.isEmpty(end.getName())) {
                    tv_mapdetails_mudidi.setText(end.getProvinceName() + end.getCityName() + end.getCountyName() + end.getName());
                }
                // Takes the text before the first "."; e.g. a distance of 245.6 becomes "245" and
                // then 245.
                String gonglishu = String.valueOf(info.getDistance());
                if (!StringUtil.isEmpty(gonglishu)) {
                    gonglishu = gonglishu.substring(0, gonglishu.indexOf("."));
                    int i = Integer.parseInt(gonglishu);
                    String checheng = "";
                    // Zero shows "0", negative values show "1", and anything else shows i / 80
                    // with integer division; e.g. 245 gives 3, and 79 gives 0.
                    if (i == 0) {
                        checheng = "0";
                    } else if (i < 1) {
                        checheng = "1";
                    } else {
                        checheng = i / 80 + "";
                    }
                    tv_mapdetails_gonglishu.setText(gonglishu);
                    tv_mapdetails_checheng.setText(checheng);
                }
            }
            // The route is searched only when both stations came with their coordinates.
            if (info == null || info.getStartStation() == null || info.getStartStation().getLonLat() == null
                    || info.getEndStation() == null || info.getEndStation().getLonLat() == null) {
                return;
            }
            // Dismissed in onDriveSearch whatever the result code, and cancelable by the user
            // meanwhile.
            showProgressDialog(this);
            // X is longitude and Y latitude, matching the argument order of getPoint.
            double x1 = info.getStartStation().getLonLat().getX();
            double y1 = info.getStartStation().getLonLat().getY();
            double x2 = info.getEndStation().getLonLat().getX();
            double y2 = info.getEndStation().getLonLat().getY();
            LatLng gaodestart = getPoint(x1, y1);
            LatLng gaodeend = getPoint(x2, y2);

            // Converted coordinates are passed by the RoutePlanningUtils key names; this activity
            // is the callback that receives the result.
            HashMap<String, Double> params = new HashMap<String, Double>();
            params.put(RoutePlanningUtils.SLATITUDE, gaodestart.latitude);
            params.put(RoutePlanningUtils.SLONGITUDE, gaodestart.longitude);
            params.put(RoutePlanningUtils.ELATITUDE, gaodeend.latitude);
            params.put(RoutePlanningUtils.ELONGITUDE, gaodeend.longitude);
            searchRoute(RoutePlanningUtils.SEARCH_DRIVE_ROUTE, this, params);
        } else if (ACTION_HEZUODIAN.equals(action)) {
            mapdetails.setVisibility(View.GONE);
            mapkaipiaodian.setVisibility(View.VISIBLE);
            // Here the point's Y is used as latitude and X as longitude directly, with no Baidu
            // conversion as in route mode.
            JointVO jointVO = (JointVO) intent.getSerializableExtra("jointVO");
            TextView tv_tick_name = (TextView) findViewById(R.id.tv_tick_name);
            TextView tv_km = (TextView) findViewById(R.id.tv_km);
            TextView tv_address = (TextView) findViewById(R.id.tv_address);
            TextView tv_name = (TextView) findViewById(R.id.tv_name);
            TextView tv_tel = (TextView) findViewById(R.id.tv_tel);
            tv_tick_name.setText(jointVO.getName());
            tv_km.setText(jointVO.getDistance() + "km");
            tv_address.setText(jointVO.getAddress());
            tv_name.setText(jointVO.getName());
            tv_tel.setText(jointVO.getTel());
            LatLng latlng = new LatLng(jointVO.getPoint().getY(), jointVO.getPoint().getX());
            MarkerOptions options = new MarkerOptions();
            options.position(latlng);
            options.title("" + jointVO.getName()).snippet("");
            options.draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
            aMap.addMarker(options);
            // Zoom level 15 centered on the partner point.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15.0f));
        }
    }

    /**
     * Builds a LatLng from x as longitude and y as latitude, then converts it from the Baidu
     * coordinate system into the one this map draws in.
     */
    private LatLng getPoint(double x, double y) {
        LatLng Latlng = new LatLng(y, x);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.BAIDU);
        // 待转换坐标点
        converter.coord(Latlng);
        // 执行转换操作
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view gets every lifecycle call the activity gets, so it can save, pause and
        // release its own state.
        mapView.onDestroy();
        // The location the button switched on stops with the screen.
        deactivate();
    }

    @Override
    public void initView() {
        img_location = (ImageView) findViewById(R.id.img_location);
        tv_mapdetails_chufadi = (TextView) findViewById(R.id.tv_mapdetails_chufadi);
        tv_mapdetails_mudidi = (TextView) findViewById(R.id.tv_mapdetails_mudidi);
        tv_mapdetails_gonglishu = (TextView) findViewById(R.id.tv_mapdetails_gonglishu);
        tv_mapdetails_checheng = (TextView) findViewById(R.id.tv_mapdetails_checheng);
        ibtn_head_return = (ImageButton) findViewById(R.id.iv_map_return);
        mapdetails = (RelativeLayout) findViewById(R.id.mapdetails);
        mapkaipiaodian = (RelativeLayout) findViewById(R.id.mapkaipiaodian);
        ibtn_head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This activity is both listeners, so marker taps reach onMarkerClick and map taps reach
        // the empty onMapClick.
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
        img_location.setOnClickListener(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onDriveSearch(DriveRouteResult result, int rCode) {
        dissmissProgressDialog();
        // Code 0 is success; 27 and 32 map to the network and key error strings, and any other
        // code is shown appended to the generic error text.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                // Only the first returned path is drawn.
                DrivePath drivePath = result.getPaths().get(0);
                // Clearing removes every overlay, including any earlier route, before the new one
                // is added.
                aMap.clear();// 清理地图上的所有覆盖物
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath, result.getStartPos(), result.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.addToMap();
                // Moves the camera so the whole route fits on screen.
                drivingRouteOverlay.zoomToSpan();
            } else {
                T.showLong(this, R.string.no_result);
            }
        } else if (rCode == 27) {
            T.showLong(this, R.string.error_network);
        } else if (rCode == 32) {
            T.showLong(this, R.string.error_key);
        } else {
            T.showLong(this, getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public void onBusSearch(BusRouteResult result, int rCode) {
    }

    @Override
    public void onWalkSearch(WalkRouteResult result, int rCode) {
    }

    /**
     * The first call's context builds the dialog; later calls only show the existing one.
     */
    private void showProgressDialog(Context mContext) {
        if (progDialog == null) {
            progDialog = new ProgressDialog(mContext);
            progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(true);
            progDialog.setMessage("正在搜索");
        }
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Each tap toggles the info window; returning false leaves the event unconsumed, so the
        // map's default marker handling also runs.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        return false;
    }

    @Override
    public void onMapClick(LatLng latng) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_location:
                // Every tap reapplies the style and LocationSource; activate still starts only one
                // location client while one exists.
                setUpMap();
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // mListener is null after deactivate, so fixes that arrive after that are dropped.
        if (mListener != null && amapLocation != null) {
            // Error code 0 means a valid fix, which is passed on for the map to draw; other codes
            // are only logged with their code and message.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * Set by activate and cleared by deactivate; the map uses it to receive location fixes.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is replaced on every call, but a client is built and started only when none
        // is running.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 开始定位
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Nulling the client lets a later activate build and start a fresh one.
        mlocationClient = null;
    }
}
