/*
 * Collects the card number, bank name and holder name, checks that none is blank, and sends them
 * to the bind-card endpoint. The number and bank are copied to fields at click time so the
 * response handler saves exactly what was sent. Any status other than success shows the server's
 * message and keeps the screen open.
 */
package com.telnotix.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.utils.StringUtil;

import org.json.JSONException;

/**
 * 绑定银行卡：卡号、开户银行、持卡人，绑定成功后记下卡号和银行。
 */
public class BoundcardActivity extends BaseActivity implements HttpDataHandlerListener {
	private EditText et_cardNo, et_cardName, et_cardholder;
	private LoadingDialog dialog;
	/**
	 * Overwritten on every submit and read back in setHandlerData, so a second submit before the
	 * reply replaces the values that get saved.
	 */
	private String number, bank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_boundcard);
		initView();
		initListener();
	}

	@Override
	public void initView() {
		setTitleName("绑定银行卡");
		setLeftBg(R.drawable.image_return, "");
		// The right title button is the submit button; its handler is set in initListener.
		setRightBg(R.drawable.btn_actionbar, "确定", R.color.text);
		dialog = new LoadingDialog(this);
		et_cardNo = (EditText) findViewById(R.id.et_cardNo);
		et_cardName = (EditText) findViewById(R.id.et_cardName);
		et_cardholder = (EditText) findViewById(R.id.et_cardholder);
	}

	@Override
	public void initListener() {
		rightBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				number = et_cardNo.getText().toString().trim();
				bank = et_cardName.getText().toString().trim();
				String holder = et_cardholder.getText().toString().trim();
				// Inputs are trimmed first, so an entry made only of spaces counts as empty and no
				// request is sent.
				if (StringUtil.isEmpty(number) || StringUtil.isEmpty(bank) || StringUtil.isEmpty(holder)) {
					ToastUtils.show(BoundcardActivity.this, "请填写完整的银行卡信息");
				} else {
					// The loading dialog is passed along so it shows while the request runs;
					// setHandlerData closes it.
					sendRequest(dialog, UrlConstant.bound_card, new ParamsService().s40018(tokenId, tokenTel,
							tokenTel, number, bank, holder, userId), BoundcardActivity.this);
				}
			}
		});
	}

	@Override
	public void setHandlerData(int connectionId, Object data) throws JSONException {
		// The loading dialog is closed whatever the result.
		dismiss(dialog, data);
		// Status g equal to 1 means success; any other value shows the message a taken from the
		// response.
		if (IMap.getGFromResponse(data.toString()) == 1) {
			AppSettings.setCardNo(this, number);
			AppSettings.setCardName(this, bank);
			ToastUtils.show(this, "绑定成功");
			finish();
		} else {
			ToastUtils.show(this, IMap.getAFromResponse(data.toString()));
		}
	}
}
