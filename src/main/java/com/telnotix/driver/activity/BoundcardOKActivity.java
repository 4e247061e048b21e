/*
 * Shows the bound card's bank name and number from the cardName and cardNo fields under the shared
 * title bar. It has no actions besides the back area.
 */
package com.telnotix.driver.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;

/**
 * 已绑定的银行卡。
 */
public class BoundcardOKActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_boundcard_ok);
		initView();
		initListener();
	}

	@Override
	public void initView() {
		setTitleName("我的银行卡");
		// Empty text leaves only the return icon in the left area.
		setLeftBg(R.drawable.image_return, "");
		((TextView) findViewById(R.id.tv_cardName)).setText(cardName);
		((TextView) findViewById(R.id.tv_cardNo)).setText(cardNo);
	}

	@Override
	public void initListener() {
	}
}
