/*
 * Signs a driver in with a phone number and an SMS verification code. A TextWatcher makes the
 * get-code button clickable only while the number is valid. Tapping that button starts a 60-second
 * countdown and requests a code. The login button checks the number, the code and the agreement
 * box before sending them with the device id. setHandlerData stores the returned driver in
 * AppSettings, registers push tags and analytics, then opens TelnotixActivity; other response
 * codes show an error.
 */
package com.telnotix.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.DriverVO;
import com.telnotix.driver.entity.User;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.utils.StringUtil;
import com.telnotix.utils.T;
import com.telnotix.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class LoginActivity extends BaseActivity implements View.OnClickListener, TimeUtils.OnTimeFinshListener,
		HttpDataHandlerListener, TagAliasCallback {
	private CheckBox checkBox_contact;
	private EditText etphone;// 输入的手机号
	private EditText etyzm;// 输入的短信
	private TextView tv_web; // 服务协议
	private Button btnlogin, btnyzm;
	private String phone;
	/**
	 * imei stays null when initView cannot read the device id, and both requests pass it on as it
	 * is.
	 */
	private String etyzms, imei;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initListener();
	}

	// 验证码登录请求
	private void login(String phone, String imei) {
		sendRequest(dialog, UrlConstant.loginUser,
				new ParamsService().s40007(phone, etyzms, imei), this);
		// Stays unclickable until setHandlerData handles the loginUser response, which blocks
		// repeat submissions meanwhile.
		btnlogin.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, so phone and etyzms hold the latest input before
		// any branch runs.
		phone = etphone.getText().toString();
		etyzms = etyzm.getText().toString();
		switch (v.getId()) {
			case R.id.get_vCode:
				if (!StringUtil.isPhoneNumber(phone)){
					T.showLong(this, "请输入正确的手机号码");
				} else {
					// The countdown starts before the request goes out, so the button stays locked
					// for 60 seconds whatever the request returns. onTick fires every 1000 ms.
					TimeUtils.build(this).start(60 * 1000, 1000, this);
					sendRequest(dialog, UrlConstant.verification,
							new ParamsService().s90004(phone, etyzms, imei), this);
				}
				break;
			case R.id.btn_login:
				if (!StringUtil.isPhoneNumber(phone)){
					T.showLong(this, "请输入正确的手机号码");
				} else if (StringUtil.isEmpty(etyzms)) {
					T.showLong(this, "验证码不能为空！");
				} else if (!checkBox_contact.isChecked()) {
					T.showLong(this, "请阅读并同意云途服务协议");
				} else {
					login(phone, imei);
				}
				break;
		}
		// The agreement link is checked after the switch because its id matches none of the two
		// cases above.
		if (v == tv_web) {
			Intent intent = new Intent(LoginActivity.this, WebBrowserActivity.class);
			intent.putExtra("action_key", "action_deal");
			intent.putExtra(WebBrowserActivity.URL, "http://files.example/android_driver/deal_driver.html");
			startActivity(intent);
		}
	}

	/**
	 * Tags are fixed-format strings: s_1_ plus the given values, for example tel_123_, auth_0_ and
	 * fleet_0_ for a driver whose tel is 123. JPush reports the outcome through gotResult.
	 */
	private void setAliasAndTags(String tel, String auth, String fleet) {
		Set<String> tags = new HashSet<String>();
		String s = new String("s"+"_"+1+"_");
		tags.add(s);
		tags.add(tel);
		tags.add(auth);
		tags.add(fleet);
		JPushInterface.setTags(this, tags, this); //发送tag给中心设备
	}

	// gotResult回调是tagalias的回调
	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
	}

	// 业务处理
	@SuppressWarnings("unchecked")
	@Override
	public void setHandlerData(int connectionId, Object data) throws JSONException {
		dismiss(dialog, data);
		Integer g = IMap.getGFromResponse(data.toString());
		
		if (connectionId == UrlConstant.loginUser) { // 登录
			btnlogin.setClickable(true);
			// Code 1 means success, and 500 means the login came from a device other than the
			// bound one. Any other code is reported as a wrong verification code.
			if (g == 1) {
				// 登录成功
				List<DriverVO> list = IMap.getLFromResponse(data.toString(),
						DriverVO.class);
				// Only the first driver in the response list is used. A null tel, tokenId or name
				// is stored as an empty string, and a missing user is stored as user id 0.
				DriverVO dInfo = list.get(0);
				AppSettings.setTokenTel(this, dInfo.getTel()!=null?dInfo.getTel():"");
				AppSettings.setTokenId(this, dInfo.getTokenId()!=null?dInfo.getTokenId():"");
				AppSettings.setUserName(this, dInfo.getUser()!=null && dInfo.getUser().getName()!=null? dInfo.getUser().getName():"");
				User user = dInfo.getUser();
				AppSettings.setUserId(this, user!= null?user.getId():0);	// userId为Long类型
				// 司机认证
				AppSettings.setCheckState(this, dInfo.getCheckState());

				// 设置标签和别名
				String tel=new String("tel"+"_"+dInfo.getTel()+"_");
				String auth= new String("auth"+"_"+0+"_");
				String fleet=new String("fleet"+"_"+0+"_");
				setAliasAndTags(tel,auth,fleet);

				MobclickAgent.onProfileSignIn(dInfo.getTel()+"");

				HashMap<String, String> map = new HashMap<>();
				map.put("tokentel", dInfo.getTel());
				MobclickAgent.onEvent(this, "btn_login", map);

				openActivity(TelnotixActivity.class);
				finish();
			} else if (g == 500){
				showInfoDialog("#绑定外设备登录#", "登录失败", "描述：请用绑定的设备登录，或联系客服", false);
			} else { // 验证码错误
				T.showLong(this, "验证码输入错误！");
			}
		}
	}

	@Override
	public void initView() {
		// 获取imei
		try {
			// getDeviceId needs the phone-state permission. Without it, the SecurityException is
			// caught and imei keeps its null value.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (SecurityException se) {
			se.printStackTrace();
		}
		btnlogin = (Button) findViewById(R.id.btn_login);
		btnyzm = (Button) findViewById(R.id.get_vCode);
		etphone = (EditText) findViewById(R.id.et_phone);
		etyzm = (EditText) findViewById(R.id.et_yzm);
		tv_web = (TextView) findViewById(R.id.tv_web);
		checkBox_contact = (CheckBox) findViewById(R.id.checkBox_contact);
	}

	@Override
	public void initListener() {
		btnlogin.setOnClickListener(this);
		btnyzm.setOnClickListener(this);
		// Starts disabled; the TextWatcher below and onFinish are the only places that make it
		// clickable again.
		btnyzm.setClickable(false);
		// The dialog is created here rather than in initView, so no request may be sent before
		// initListener has run.
		dialog = LoadingDialog.createDialog(this);
		tv_web.setOnClickListener(this);
		etphone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				phone = etphone.getText().toString();
				if (StringUtil.isPhoneNumber(phone)) {
					// While a countdown runs, typing a valid number re-enables the button, but the
					// next onTick disables it again within a second.
					btnyzm.setClickable(true);
				} else {
					btnyzm.setClickable(false);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onFinish() {
		btnyzm.setText("重新获取验证码");
		btnyzm.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btnyzm.setClickable(false);
		// Shows whole seconds left by integer division; for example, 59400 ms gives 59秒后重新获取
		// (retry in 59 s).
		btnyzm.setText((millisUntilFinished / 1000) + "秒后重新获取");
	}
}
