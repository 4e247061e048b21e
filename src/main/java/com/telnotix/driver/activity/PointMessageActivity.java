/*
 * Shows the result of a scanned QR code. onCreate reads the "tNo" extra. For "action_loadcar" it
 * shows the passed "message" text and relabels the button; any other value is parsed into tNoValue
 * and Id before getData runs. setHandlerData turns the g field of a 30006 response into success or
 * failure text. The bottom button finishes the activity.
 */
package com.telnotix.driver.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;

import org.json.JSONException;

/**
 * Description  扫描二维码结果页面
 */
public class PointMessageActivity extends BaseActivity implements HttpDataHandlerListener {

    /**
     * Number taken from tNo after its first '='; Id below holds the "t" extra parsed as a long.
     */
    private long tNoValue;
    private RelativeLayout btn_fanhuiorder;
    private TextView btn_fanhuiorder_text;
    private LoadingDialog dialog;
    private TextView tv_pointmessage;
    private long Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_point_message);
        String tNo = getIntent().getStringExtra("tNo");
        // Must run before the branch below, since both paths write to the TextViews that initView
        // looks up.
        initView();
        // The "action_loadcar" case skips all parsing and shows the "message" extra as it is.
        if (tNo.equals("action_loadcar")){
            btn_fanhuiorder_text.setText("返回首页");
            tv_pointmessage.setText(getIntent().getStringExtra("message").toString());
        }else {
            // Takes everything after the first '=', e.g. "x=123" gives 123; with no '=', indexOf
            // is -1, so the whole string is parsed. A code that is no number, or a missing "t",
            // is answered as a failed print.
            try {
                tNoValue = Long.parseLong(tNo.substring(tNo.indexOf("=") + 1));
                String key = getIntent().getStringExtra("t");
                Id = Long.valueOf(key);
                getData();
            } catch (NumberFormatException e) {
                tv_pointmessage.setText("打印失败，请重新扫描");
            }
        }
    }

    /**
     * Only builds the LoadingDialog; setHandlerData later passes it to dismiss.
     */
    private void getData() {
        dialog = new LoadingDialog(this);
    }

    @Override
    public void initView() {
        setTitleName("扫描二维码");
        btn_fanhuiorder_text = (TextView) findViewById(R.id.btn_fanhuiorder_text);
        tv_pointmessage = (TextView) findViewById(R.id.tv_pointmessage);
        btn_fanhuiorder = (RelativeLayout) findViewById(R.id.btn_fanhuiorder);
        btn_fanhuiorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointMessageActivity.this.finish();
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void setHandlerData(int connectionId, Object data) throws JSONException {
        dismiss(dialog,data);
        if (connectionId == 30006) {
            Log.v("扫描拿到的数据",data.toString());
            //存储接口中g所代表的含义
            Integer g = IMap.getGFromResponse(data.toString());
            // Three outcomes: g equal to 1 is success, any other number is a failure, and a
            // missing g is a failure whose text ends with a full-width exclamation mark.
            if (g != null) {
                if (g == 1) {
                    tv_pointmessage.setText("扫描成功，订单已打印");
                } else {
                    tv_pointmessage.setText("打印失败，请重新扫描");
                }
            } else {
                tv_pointmessage.setText("打印失败，请重新扫描！");
            }
        }
    }
}
