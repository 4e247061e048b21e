/*
 * Reads the balance string from the extras and shows it. On submit, it checks the typed amount
 * before sending the withdrawal request. On a success status it returns RESULT_OK with the
 * withdrawn amount, so the caller can adjust its displayed balance.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.utils.StringUtil;

import org.json.JSONException;

/**
 * 提现到绑定的银行卡：金额（整元）不能大于带来的余额，成功后把金额放在 IMap.BALANCE 中返回。
 */
public class CashoutActivity extends BaseActivity implements HttpDataHandlerListener {
	private TextView tv_balance;
	private EditText et_money;
	private LoadingDialog dialog;
	private String balance;
	/**
	 * Kept from the last submit so the success handler returns the amount that was actually sent.
	 */
	private int money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_cashout);
		// The balance stays a string and is parsed as a double only for the comparison, so a value
		// such as "120.50" still compares correctly.
		balance = getIntent().getExtras().getString(IMap.BALANCE);
		initView();
		initListener();
	}

	@Override
	public void initView() {
		setTitleName("提现");
		setLeftBg(R.drawable.image_return, "");
		setRightBg(R.drawable.btn_actionbar, "提交", R.color.text);
		dialog = new LoadingDialog(this);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		et_money = (EditText) findViewById(R.id.et_money);
		tv_balance.setText(balance);
	}

	@Override
	public void initListener() {
		rightBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_money.getText().toString();
				// An empty field becomes 0, which the next check rejects.
				money = StringUtil.isEmpty(text) ? 0 : Integer.parseInt(text.trim());
				if (money <= 0) {
					ToastUtils.show(CashoutActivity.this, "请输入提现金额");
				} else if (money > Double.parseDouble(balance)) {
					ToastUtils.show(CashoutActivity.this, "提现金额不能大于余额");
				} else {
					sendRequest(dialog, UrlConstant.my_deposit,
							new ParamsService().s40039(tokenId, tokenTel, userId, money), CashoutActivity.this);
				}
			}
		});
	}

	@Override
	public void setHandlerData(int connectionId, Object data) throws JSONException {
		dismiss(dialog, data);
		// Status 1 means success; otherwise the server's message a is shown and the screen stays
		// open.
		if (IMap.getGFromResponse(data.toString()) == 1) {
			ToastUtils.show(this, "提现成功");
			Intent intent = new Intent();
			// Put as an int, so the caller must read it with getIntExtra.
			intent.putExtra(IMap.BALANCE, money);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ToastUtils.show(this, IMap.getAFromResponse(data.toString()));
		}
	}
}
