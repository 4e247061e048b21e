/*
 * Lets the driver edit the car plate number. The confirm button calls requestHttp, which removes
 * special characters and inserts a hyphen after the first character. It keeps that value in name
 * and sends it as request 40083. When setHandlerData sees status 1 for that request, it returns
 * the hyphenated value to the caller with result code 3 and closes the screen.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.AddUserInfoBean;
import com.telnotix.driver.keyboard.CustomerEditText;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;

/**
 * 修改车牌号
 * 
 */

public class Ac_EditCarNum extends BaseActivity implements
		HttpDataHandlerListener {
	/**
	 * 请求加载对话框
	 */
	private LoadingDialog dialog;
	private CustomerEditText et_carNum;
	/**
	 * Holds the hyphenated plate from the last request. setHandlerData puts it in the "name" extra
	 * of the result Intent.
	 */
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.ac_edit_car_num);
		initView();
		initListener();
	}

	@Override
	public void initView() {
		dialog = LoadingDialog.createDialog(this);

		setTitleName("车牌号");
		setLeftBg(R.drawable.image_return, "");
		setRightBg(R.drawable.btn_actionbar, "确定", R.color.text);
		et_carNum = (CustomerEditText) findViewById(R.id.et_carNum);
	}

	@Override
	public void initListener() {
		rightBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Only the raw text is checked here. Input made up only of filtered characters or
				// blanks passes this check and is rejected in requestHttp after filtering.
				if (TextUtils.isEmpty(et_carNum.getText().toString())) {
					ToastUtils.show(Ac_EditCarNum.this, "姓名不能为空");
				} else {
					MobclickAgent.onEvent(Ac_EditCarNum.this, "rightBt");
					requestHttp();
				}
			}
		});
	}

	@Override
	public void setHandlerData(int ConnectionId, Object data)
			throws JSONException {
		// The loading dialog is dismissed before the response is parsed, so it closes even if
		// parsing throws.
		dismiss(dialog, data);
		int noFromResponse = IMap.getGFromResponse(data.toString());
		switch (ConnectionId) {
		case 40083:
			// Any other status, or any other connection id, leaves the screen open with the field
			// unchanged and shows no message.
			if (noFromResponse == 1) {
				ToastUtils.show(this, "修改成功");
				Intent intent = new Intent();
				intent.putExtra("name", name);
				setResult(3, intent);
				finish();

			}
			break;

		}
	}

	/**
	 * 过滤特殊字符
	 */
	public String StringFilter(String str) throws PatternSyntaxException {
		// A character class of ASCII and full-width punctuation. Every match is removed and the
		// result is trimmed, so "#AB123 " becomes "AB123", while spaces inside the text are kept.
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	private void requestHttp() {
		String carNum = StringFilter(et_carNum.getText().toString());
		if (TextUtils.isEmpty(carNum)) {
			// Clears the field so leftover punctuation or blanks are gone before the prompt
			// appears.
			et_carNum.setText("");
			ToastUtils.show(this, "请填写车牌号");
		} else {
			name = carNum;
			List<AddUserInfoBean> userInfoBeen = new ArrayList<AddUserInfoBean>();
			AddUserInfoBean userInfoBean = new AddUserInfoBean();
			StringBuilder builder = new StringBuilder(carNum);
			// Offset 1 is always valid because carNum is non-empty here. "AB123" becomes "A-B123",
			// and a single character "A" becomes "A-".
			builder.insert(1, "-");
			userInfoBean.setCarNo(builder.toString());
			name = builder.toString();
			userInfoBeen.add(userInfoBean);
			// Passes 2 as the last argument to s40083, where the name editor passes 1 with a bean
			// that carries only a name.
			sendRequest(dialog, 40083,
					new ParamsService().s40083(tokenId, tokenTel,
							userInfoBeen, 2), Ac_EditCarNum.this);
		}
	}
}
