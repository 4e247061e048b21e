/*
 * Shows the driver's current booked order, the nearest ticket point and the actions on that order.
 * getData asks for booked orders; on success the first order becomes info, a nearest-point request
 * follows, and setview fills the order section or shows the empty view. The nearest-point answer
 * fills the ticket point fields and keeps name and phone for the ticket point screen. The click
 * actions read info: a successful arrival reloads through getData, and a successful cancel clears
 * info and shows the empty view.
 */
package com.telnotix.driver.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.telnotix.driver.BaseFragment;
import com.telnotix.driver.R;
import com.telnotix.driver.activity.Ac_SupplyDetail;
import com.telnotix.driver.activity.OrderDialog;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.JointVO;
import com.telnotix.driver.entity.Orders;
import com.telnotix.driver.entity.StationInfo;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.driver.utils.Umeng;
import com.telnotix.driver.view.RoundedImageView;
import com.telnotix.driver.view.SelectPicPopupWindow;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.utils.StringUtil;
import com.telnotix.utils.TimeUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Fg_Underway extends BaseFragment implements HttpDataHandlerListener, View.OnClickListener {


    private RelativeLayout rl_order_empty_data;//  没有预订单时的界面
    private TextView tv_order_chufadi;//出发地
    private TextView tv_order_mudidi;//目的地
    private TextView tv_order_yunfei;//运费
    private TextView tv_name;//托运人
    private TextView tv_Tel;//托运人
    private RoundedImageView iv_order_head;//托运人
    private TextView tv_order_zhuangchefei;//装卸费
    private TextView tv_order_xie;// 卸车费 是固定的则是 正常
    private TextView tv_order_time;// 下单时间
    private TextView tv_order_yuding_time;//开票点要求的时间
    private TextView tv_order_yuding_storename;//开票点名字
    private TextView tv_order_yuding_phone;//开票点电话
    private TextView tv_order_yuding_address;//开票点具体地址
    private TextView tv_order_yuding_name;//开票点联系人姓名
    private TextView tv_order_yuding_range;//开票点距离
    private RelativeLayout rltime;// 过期时间
    private RelativeLayout btn_order_quxiao;// 取消订单
    private RelativeLayout btn_order_store;//开票点信息
    private RelativeLayout btn_scan;//到达装货按钮
    private LoadingDialog dialog;
    /**
     * Full parsed list from the booked-order response; only its first element is shown.
     */
    private List<Orders> datainfo;
    /**
     * Order on screen, or null when there is none; set by the booked-order and cancel responses
     * and read by the click handlers for ids and the shipper number.
     */
    private Orders info;
    /**
     * First entry of the nearest-point response, read by setRanges.
     */
    private JointVO range;
    /**
     * Full parsed nearest-point list; only its first element is used.
     */
    private List<JointVO> ranges;
    private String name;// 开票点名字
    private String phone;// 开票点电话
    private RelativeLayout rl_call;
    private TextView tvtishi;// 待完成 已完成 待支付
    private LinearLayout llbtn;// 到达装货按钮 状态为1时出现 状态为2时隐藏
    /**
     * Six tag slots; a tag value from 1 to 6 picks one of them.
     */
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;// 货物类型图片
    private ScrollView sl1;
    /**
     * Two rows of tag images; the second row appears only when there are more than three tags.
     */
    private LinearLayout ll_imageview1, ll_imageview2;
    private RelativeLayout lltext;// 没有按钮时 字提示的父布局
    private LinearLayout rl_details;
    private double Latitude;
    private double Longitude;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_underway, null);
        initView(view);
        // Fetching starts with the view; the nearest point is requested only after an order
        // arrives.
        getData();
        return view;
    }

    /**
     * 找到控件
     */
    private void initView(View view) {
        dialog = new LoadingDialog(getActivity());
        rl_order_empty_data = (RelativeLayout) view.findViewById(R.id.rl_order_empty_data);
        tv_order_chufadi = (TextView) view.findViewById(R.id.tv_order_chufadi);
        tv_order_mudidi = (TextView) view.findViewById(R.id.tv_order_mudidi);

        tv_order_yunfei = (TextView) view.findViewById(R.id.tv_order_yunfei);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_Tel = (TextView) view.findViewById(R.id.tv_tel);
        tv_order_zhuangchefei = (TextView) view.findViewById(R.id.tv_order_zhuangchefei);
        tv_order_xie = (TextView) view.findViewById(R.id.tv_order_xie);
        tvtishi = (TextView) view.findViewById(R.id.tvtishi);
        tv_order_yuding_time = (TextView) view.findViewById(R.id.tv_order_yuding_time);
        tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
        tv_order_yuding_phone = (TextView) view.findViewById(R.id.tv_order_yuding_phone);
        tv_order_yuding_address = (TextView) view.findViewById(R.id.tv_order_yuding_address);

        tv_order_yuding_storename = (TextView) view.findViewById(R.id.tv_order_yuding_storename);
        tv_order_yuding_range = (TextView) view.findViewById(R.id.tv_order_yuding_range);
        tv_order_yuding_name = (TextView) view.findViewById(R.id.tv_order_yuding_name);
        llbtn = (LinearLayout) view.findViewById(R.id.llbtn);
        ll_imageview1 = (LinearLayout) view.findViewById(R.id.ll_imageview1);
        ll_imageview2 = (LinearLayout) view.findViewById(R.id.ll_imageview2);
        rl_details = (LinearLayout) view.findViewById(R.id.rl_details);
        lltext = (RelativeLayout) view.findViewById(R.id.lltext);

        btn_order_quxiao = (RelativeLayout) view.findViewById(R.id.btn_order_quxiao);
        btn_scan = (RelativeLayout) view.findViewById(R.id.btn_scan);

        rltime = (RelativeLayout) view.findViewById(R.id.rltime);
        rl_call = (RelativeLayout) view.findViewById(R.id.rl_call);
        btn_order_store = (RelativeLayout) view.findViewById(R.id.btn_order_store);

        sl1 = (ScrollView) view.findViewById(R.id.sl1);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        imageView2 = (ImageView) view.findViewById(R.id.imageView2);
        imageView3 = (ImageView) view.findViewById(R.id.imageView3);
        imageView4 = (ImageView) view.findViewById(R.id.imageView4);
        imageView5 = (ImageView) view.findViewById(R.id.imageView5);
        imageView6 = (ImageView) view.findViewById(R.id.imageView6);
        iv_order_head = (RoundedImageView) view.findViewById(R.id.iv_order_head);
        initListener();
    }

    /**
     * 加载监听
     */
    private void initListener() {

        btn_order_quxiao.setOnClickListener(this);
        btn_scan.setOnClickListener(this);
        btn_order_store.setOnClickListener(this);
        rl_details.setOnClickListener(this);

        rl_call.setOnClickListener(this);


    }

    /**
     * 加载数据
     */
    public void setview() {

        // info decides between the empty layout and the scrolling order details, so callers set
        // info first and then call this.
        if (info == null) {
            // 如果为空 说明 没有预定单
            rl_order_empty_data.setVisibility(View.VISIBLE);
            sl1.setVisibility(View.GONE);
        } else {
            rl_order_empty_data.setVisibility(View.GONE);
            sl1.setVisibility(View.VISIBLE);
            StationInfo startstationInfo = info.getStartStation();
            if (startstationInfo != null) {

                if (startstationInfo.getName() != null) {
                    // Start text is city, county and station name run together, written only when
                    // the station has a name; otherwise setText is not called and the view keeps
                    // its earlier text.
                    tv_order_chufadi.setText(startstationInfo.getCityName() + startstationInfo.getCountyName() + startstationInfo.getName());
                }
            }
            StationInfo endstationInfo = info.getEndStation();
            if (endstationInfo != null) {
                if (endstationInfo.getName() != null) {
                    tv_order_mudidi.setText(endstationInfo.getCityName() + endstationInfo.getCountyName() + endstationInfo.getName());
                }
            }

            // Prices arrive as numbers and are shown without the fraction by cutting at the dot:
            // 1500.0 becomes "1500".
            String yunfei = String.valueOf(info.getTransportPrice());
            tv_order_yunfei.setText(yunfei.substring(0, yunfei.indexOf(".")));
            tv_name.setText(info.getShipperName());
            tv_Tel.setText(info.getShipperTel());

            String zhuangfei = String.valueOf(info.getLoadingPrice());
            String z = zhuangfei.substring(0, zhuangfei.indexOf("."));
            // A price of -1.0 becomes "-1" after the cut and is shown as 正常 instead of a number;
            // the unloading fee below follows the same rule.
            if (z.equals("-1")) {
                tv_order_zhuangchefei.setText("正常 ");
            } else {
                tv_order_zhuangchefei.setText(z);
            }
            String xiefei = String.valueOf(info.getUnloadingPrice());
            String x = xiefei.substring(0, xiefei.indexOf("."));
            if (x.equals("-1")) {
                tv_order_xie.setText("正常 ");
            } else {
                tv_order_xie.setText(x);
            }
            // Status 1 shows the action buttons and the expiry row. Statuses 2 and 3 hide both and
            // show the text row, and 3 also sets that text to 已到达 in the text colour. Any other
            // status leaves these views as they were.
            String status = info.getStatus();
            if (status.equals("1")) {
                llbtn.setVisibility(View.VISIBLE);
                lltext.setVisibility(View.GONE);
                rltime.setVisibility(View.VISIBLE);
            } else if (status.equals("2")) {
                llbtn.setVisibility(View.GONE);
                lltext.setVisibility(View.VISIBLE);
                rltime.setVisibility(View.GONE);
            } else if (status.equals("3")) {
                llbtn.setVisibility(View.GONE);
                lltext.setVisibility(View.VISIBLE);
                tvtishi.setText("已到达");
                rltime.setVisibility(View.GONE);
                tvtishi.setTextColor(getResources().getColor(R.color.text));
            }
            // Each tag's value (1 to 6) picks the image view, and its position in the list picks
            // the drawable. Rows and images start cleared, so an earlier order's tags do not stay.
            ll_imageview1.setVisibility(View.GONE);
            ll_imageview2.setVisibility(View.GONE);
            for (ImageView tag : new ImageView[]{imageView1, imageView2, imageView3, imageView4, imageView5, imageView6}) {
                tag.setBackgroundResource(0);
            }
            if (!StringUtil.isEmpty(info.getTags())) {
                String[] tags = info.getTags().split(",");
                List<Integer> image = new ArrayList<>();
                image.add(R.drawable.bg_goods_tag_01);
                image.add(R.drawable.bg_goods_tag_02);
                image.add(R.drawable.bg_goods_tag_03);
                image.add(R.drawable.bg_goods_tag_04);
                image.add(R.drawable.bg_goods_tag_05);
                image.add(R.drawable.bg_goods_tag_06);
                // Example: tags "2,5" give imageView2 the first tag drawable and imageView5 the
                // second, with only the first row shown; a fourth tag (i = 3) makes the second row
                // visible.
                if (tags.length > 0) {
                    ll_imageview1.setVisibility(View.VISIBLE);
                    for (int i = 0; tags.length > i; i++) {
                        if (i > 2) {
                            ll_imageview2.setVisibility(View.VISIBLE);
                        }
                        switch (Integer.parseInt(tags[i])) {
                            case 1:
                                imageView1.setBackgroundResource(image.get(i));
                                break;
                            case 2:
                                imageView2.setBackgroundResource(image.get(i));
                                break;
                            case 3:
                                imageView3.setBackgroundResource(image.get(i));
                                break;
                            case 4:
                                imageView4.setBackgroundResource(image.get(i));
                                break;
                            case 5:
                                imageView5.setBackgroundResource(image.get(i));
                                break;
                            case 6:
                                imageView6.setBackgroundResource(image.get(i));
                                break;
                        }

                    }
                }
            }

            // The order time shown is the update time. The required time is that moment plus
            // 10800000 ms, shown as hour and minute only.
            long time = info.getUpdateTime();
            tv_order_time.setText(TimeUtils.getSureTime("HH:mm yyyy-MM-dd", time));
            long times = time + 10800000;//  三个小时后的数据
            tv_order_yuding_time.setText(TimeUtils.getSureTime("HH:mm", times));

            String shipperIcons =info.getShipperIcons();

            // The head image loads only for a non-empty icon URL; otherwise the view keeps what it
            // showed before.
            if(shipperIcons!=null){
                if(!StringUtil.isEmpty(shipperIcons)){
                    Picasso.with(getActivity())//指定图片上下文
                            .load(shipperIcons)//指定图片的url
                            .into(iv_order_head);//指定显示图片的控件
                }
            }



        }

    }

    /**
     * 设置最近开票点
     */
    public void setRanges() {
        // Fills the ticket point section from range and keeps name and phone in fields, which the
        // ticket point button passes to SelectPicPopupWindow.
        name = range.getName();
        tv_order_yuding_storename.setText(name);
        String address = range.getAddress();
        tv_order_yuding_address.setText(address);
        String Name = range.getContacts();
        tv_order_yuding_name.setText(Name);
        phone = range.getTel();
        tv_order_yuding_phone.setText(phone);

        double distance = range.getDistance();
        // The distance is shown as the raw double with a km suffix, for example 2.5 becomes
        // "2.5km".
        tv_order_yuding_range.setText(distance + "km");
    }

    @Override
    public void setHandlerData(int connectionId, Object data) throws JSONException {
        getBaseActivity().dismiss(dialog, data);
        // One callback serves four requests: connectionId picks the branch, and code is the status
        // read once for all of them.
        int code = IMap.getGFromResponse(data.toString());
//        初始化
        if (connectionId == UrlConstant.predetermineOrder) {
            Log.v("预定拿到的数据", data.toString());
            if (code == 1) {
                datainfo = IMap.getLFromResponse(data.toString(), Orders.class);

                Log.v("预定解析的数据", JSON.toJSONString(datainfo));

                if (datainfo.size() != 0 && datainfo != null) {
                    // Only the first order is shown, and the nearest-point request follows so the
                    // ticket point section goes with it.
                    info = datainfo.get(0);
                    getrangesdata();
                }
            } else {
                // Any code other than 1 is treated as having no booked order.
                info = null;
            }
            // setview runs in both cases before the nearest-point answer arrives, so the order
            // fields show first and the ticket point fields fill later.
            setview();
        }
//          最近开票点
        else if (connectionId == UrlConstant.recentlyRange) {
            Log.v("最近开票点的数据", data.toString());
            ranges = IMap.getLFromResponse(data.toString(), JointVO.class);
            Log.v("最近开票点解析的数据", JSON.toJSONString(ranges));
            // An empty result leaves the ticket point fields and the stored name and phone as they
            // were.
            if (ranges.size() != 0) {
                range = ranges.get(0);
                setRanges();
            }
        }
//        取消订单
        else if (connectionId == UrlConstant.cancelOrder) {
            Log.v("取消订单", data.toString());


            Log.v("状态", code + "");
            if (code == 1) {
                ToastUtils.show(getActivity(), "取消成功");
                // A successful cancel clears the order locally instead of fetching again.
                info = null;
                setview();
            } else {
                ToastUtils.show(getActivity(), "取消失败");
            }
        } else if (connectionId == UrlConstant.putOrder) {
            Log.v("到达", data.toString());


            Log.v("到达", code + "");
            if (code == 1) {
                ToastUtils.show(getActivity(), "成功");
                // Once arrival is accepted, the order is fetched again so the new status redraws
                // the buttons and text row.
                getData();
            } else if (code == 13) {
                ToastUtils.show(getActivity(), "不在装货点");
            } else if (code == 24) {
                ToastUtils.show(getActivity(), "异常坐标");
            } else {
                ToastUtils.show(getActivity(), "失败");
            }
        }
    }


    /**
     * 预定单
     */
    public void getData() {
        // Request 30004 with the login token pair; its answer comes back through setHandlerData
        // under predetermineOrder.
        getBaseActivity().sendRequest(dialog, UrlConstant.predetermineOrder, new ParamsService().s30004(getBaseActivity().tokenId, getBaseActivity().tokenTel), this);
    }

    private void getrangesdata() {
        // Asks for ticket points near the stored current position; setHandlerData uses only the
        // first result.
        getBaseActivity().sendRequest(dialog, UrlConstant.recentlyRange, new ParamsService().s40056(AppSettings.getLatitude(getBaseActivity()), AppSettings.getlongitude(getBaseActivity()), getBaseActivity().tokenId, getBaseActivity().tokenTel), this);
    }

    public void canLoad(boolean isCan) {
        if (isCan) {
            // Reloads on every call with true, even when an order is already shown.
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_call:
                if (info != null) {
                    Umeng.getInstance().setMap(getContext(), "rl_call");
                    // ACTION_DIAL opens the dialer with the shipper's number filled in; it does
                    // not place the call.
                    Uri uri = Uri.parse("tel:" + info.getShipperTel());
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                }

                break;
            case R.id.btn_scan://到达

                // Reports arrival with the current latitude and longitude; the server may reject
                // it with code 13 or 24.
                getBaseActivity().sendRequest(dialog, UrlConstant.putOrder, new ParamsService().s30006(info.getId(), getBaseActivity().tokenId, getBaseActivity().tokenTel, AppSettings.getLatitude(getBaseActivity()), AppSettings.getlongitude(getBaseActivity())), this);

                break;
            case R.id.rl_details:
                Intent intent = new Intent();
                // EQ_id carries the order's pid, not its id, with order set to 1.
                intent.putExtra("EQ_id", info.getPid());
                intent.putExtra("order", 1);
                intent.setClass(getActivity(), Ac_SupplyDetail.class);
                startActivity(intent);
                break;
            case R.id.btn_order_quxiao:
                final OrderDialog orderdialog = new OrderDialog(getBaseActivity());

                orderdialog.show();
                // The id is captured in a final local, so the dialog's listener cancels the order
                // that was shown when the dialog opened, even if info changes later.
                final long Id = info.getId();


                orderdialog.btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel request carries a one-element list whose only set field is
                        // status "6", together with the field name "status" and the order id.
                        List<Orders> l = Lists.newArrayList();
                        final Orders order = new Orders();
                        order.setStatus("6");
                        l.add(order);
                        getBaseActivity().sendRequest(dialog, UrlConstant.cancelOrder, new ParamsService().s40042("status", Id, getBaseActivity().tokenId, getBaseActivity().tokenTel, l), Fg_Underway.this);
                        // The dialog closes right after sending; the result arrives later under
                        // cancelOrder.
                        orderdialog.dismiss();
                    }
                });


                break;

            case R.id.btn_order_store:
                intent = new Intent();


                // Passes the phone and name kept by setRanges, and the order id as a string in
                // sourceId.
                intent.setClass(getActivity(), SelectPicPopupWindow.class);
                intent.putExtra("phone", phone);
                intent.putExtra("name", name);
                intent.putExtra("sourceId", info.getId() + "");
                startActivity(intent);
                break;

        }
    }


}
