/*
 * Lets the driver edit their name. The confirm button calls requestHttp, which removes special
 * characters, keeps the result in name and sends it in an AddUserInfoBean as request 40083. When
 * setHandlerData sees status 1 for that request, it returns the name with result code 1 and
 * finishes the activity.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.AddUserInfoBean;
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
 * 修改姓名
 * 
 */

public class Ac_EditUserName extends BaseActivity implements
		HttpDataHandlerListener {
	/**
	 * 请求加载对话框
	 */
	private LoadingDialog dialog;
	private EditText et_userName;
	/**
	 * The filtered name from the last request, sent back as the "name" extra on success.
	 */
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.ac_edit_username);
		initView();
		initListener();
	}

	@Override
	public void initView() {
		dialog = LoadingDialog.createDialog(this);

		setTitleName("姓名");
		setLeftBg(R.drawable.image_return, "");
		setRightBg(R.drawable.btn_actionbar, "确定", R.color.text);
		et_userName = (EditText) findViewById(R.id.et_userName);
	}

	@Override
	public void initListener() {
		rightBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Only the raw text is checked here. A name made up only of filtered characters or
				// blanks is caught after filtering in requestHttp.
				if (TextUtils.isEmpty(et_userName.getText().toString())) {
					ToastUtils.show(Ac_EditUserName.this, "姓名不能为空");
				} else {
					MobclickAgent.onEvent(Ac_EditUserName.this, "rightBt");
					requestHttp();
				}
			}
		});
	}

	@Override
	public void setHandlerData(int ConnectionId, Object data)
			throws JSONException {
		// Dismissed before parsing, so the dialog closes even when reading the response throws.
		dismiss(dialog, data);
		int noFromResponse = IMap.getGFromResponse(data.toString());
		switch (ConnectionId) {
		case 40083:
			// Any other status, or any other connection id, keeps the screen open and shows no
			// message.
			if (noFromResponse == 1) {
				ToastUtils.show(this, "修改成功");
				Intent intent = new Intent();
				intent.putExtra("name", name);
				setResult(1, intent);
				finish();

			}
			break;

		}
	}

	/**
	 * 过滤特殊字符
	 */
	public String StringFilter(String str) throws PatternSyntaxException {
		// Removes every listed ASCII or full-width punctuation mark, then trims the ends. For
		// example, "@abc。 " becomes "abc".
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	private void requestHttp() {
		String nickName = StringFilter(et_userName.getText().toString());
		if (TextUtils.isEmpty(nickName)) {
			// Clears the field so leftover punctuation or blanks are removed before the prompt
			// appears.
			et_userName.setText("");
			ToastUtils.show(this, "请填写姓名");
		} else {
			name = nickName;

			List<AddUserInfoBean> userInfoBeen = new ArrayList<AddUserInfoBean>();
			AddUserInfoBean userInfoBean = new AddUserInfoBean();
			// Only the name is set on the bean. The last argument to s40083 is 1 here and 2 in the
			// car-plate editor.
			userInfoBean.setName(nickName);
			userInfoBeen.add(userInfoBean);
			sendRequest(dialog, 40083,
					new ParamsService().s40083(tokenId, tokenTel,
							userInfoBeen, 1), this);
		}
	}
}
