/*
 * Completes the exchange of the order passed as "orderNum": the user enters a phone number and a
 * verification code, and a dial shortcut is also offered. Requesting a code sends the phone and
 * order to the server and starts a 60-second countdown that locks the button. Submitting validates
 * both fields and sends them with the order. A success reply closes the screen, and both replies
 * are told apart by connectionId in setHandlerData.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.utils.StringUtil;
import com.telnotix.utils.T;
import com.telnotix.utils.TimeUtils;

import org.json.JSONException;

public class AccomplishActivity extends BaseActivity implements TimeUtils.OnTimeFinshListener,View.OnClickListener,HttpDataHandlerListener{
    private EditText tv_accomplish,tv_enteramount;
    private Button get_vCode;
    private RelativeLayout rl_accomplish;
    private LoadingDialog dialog;
    /**
     * phone is refreshed on every keystroke and read by the code button; orderNum is fixed at
     * creation.
     */
    private String phone,yzm,orderNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_accomplish);
        orderNum = getIntent().getStringExtra("orderNum");
        initView();
        initListener();
    }

    @Override
    public void initView() {
        setTitleName("完成兑换");
        setLeftBg(R.drawable.image_return,"");
        setRightBg(R.drawable.btn_actionbar, "提交", R.color.text);
        dialog = new LoadingDialog(this);
        tv_accomplish = (EditText) findViewById(R.id.tv_accomplish);
        tv_enteramount = (EditText) findViewById(R.id.tv_enteramount);
        rl_accomplish = (RelativeLayout) findViewById(R.id.rl_accomplish);
        get_vCode = (Button) findViewById(R.id.get_vCode);
    }

    @Override
    public void initListener() {
        rl_accomplish.setOnClickListener(this);
        get_vCode.setOnClickListener(this);
        // The code button stays disabled until the text watcher sees a valid phone number.
        get_vCode.setClickable(false);
        rightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tijiao();
            }
        });
        tv_accomplish.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Re-evaluates the whole field on each change, so deleting a digit disables the
                // button again.
                phone = tv_accomplish.getText().toString();
                if (StringUtil.isPhoneNumber(phone)) {
                    get_vCode.setClickable(true);
                }else {
                    get_vCode.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Checks the phone number first and the code second; the request goes out only when both pass,
     * and the reply is handled under the exchange-item connectionId.
     */
    public void tijiao(){
        phone = tv_accomplish.getText().toString();
        yzm = tv_enteramount.getText().toString();
        if (!StringUtil.isPhoneNumber(phone)) {
            T.showLong(this, "请输入正确的手机号码");
        }else if (StringUtil.isEmpty(yzm)) {
            T.showLong(this, "验证码不能为空！");
        }else{
            sendRequest(dialog, UrlConstant.lingquduihuanwuping, new ParamsService().s40069(tokenTel,tokenId,phone,yzm,orderNum),this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_vCode:
                if (!StringUtil.isPhoneNumber(phone)) {
                    T.showLong(this, "请输入正确的手机号码");
                }else{
                    // Counts down 60000 ms with 1000 ms ticks; the request is sent at once,
                    // without waiting for the first tick.
                    TimeUtils.build(this).start(60 * 1000L,1000L, this);
                    sendRequest(dialog, UrlConstant.dituiyanzma, new ParamsService().s40068(tokenTel,tokenId,phone,orderNum),this);
                }
                break;
            case R.id.rl_accomplish:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Uri uri = Uri.parse("tel:4000000000");
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
            break;
        }
    }

    @Override
    public void onFinish() {
        // Re-enables the button after the countdown, but a tap still re-checks the phone number.
        get_vCode.setText("重新获取验证码");
        get_vCode.setClickable(true);

    }

    @Override
    public void onTick(long millisUntilFinished) {
        get_vCode.setClickable(false);
        // Integer division drops the fraction: 59500 ms remaining shows 59.
        get_vCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void setHandlerData(int connectionId, Object data) throws JSONException {
        // Closes the loading dialog before either reply is checked.
        dismiss(dialog, data);
        if (connectionId == UrlConstant.dituiyanzma) {
            final Integer g = IMap.getGFromResponse(data.toString());
            // A G of 1 needs no action because the countdown is already running; any other value
            // shows an error toast.
            switch (g) {
                case 1:
                    break;
                default:
                    ToastUtils.show(this,"您输入的电话号码不是地推人员的号码，请重新输入！");
                    break;
            }
        }else if (connectionId == UrlConstant.lingquduihuanwuping){
            final Integer g = IMap.getGFromResponse(data.toString());
            switch (g) {
                case 1:
                // A successful exchange closes this screen; any other G value is reported as a
                // wrong code.
                AccomplishActivity.this.finish();
                    break;
                default:
                    T.showLong(this, "验证码输入错误！");
                    break;
            }
        }
    }
}
