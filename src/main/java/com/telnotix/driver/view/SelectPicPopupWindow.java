/*
 * Dialog-styled screen that shows the name and phone from its Intent extras. Tapping call sends
 * request 40059 to record the call, opens the dialer with the number, and closes the screen. Its
 * extras name, phone and sourceId must be set by whatever opens it.
 */
package com.telnotix.driver.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;

import org.json.JSONException;

/**
 * 开票点信息（对话框样式的页面）：开票点名字和电话，拨打时记下这次通话（来源是运单 sourceId）。
 */
public class SelectPicPopupWindow extends BaseActivity implements View.OnClickListener, HttpDataHandlerListener {

	private TextView tv_name;
	private TextView tv_phone;
	private Button btn_call;
	private String name;
	private String phone;
	private String sourceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_popup_window);
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		// sourceId comes in as a String and becomes a Long only in onClick, so it must be numeric
		// there.
		sourceId = getIntent().getStringExtra("sourceId");
		initView();
		initListener();
	}

	@Override
	public void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		btn_call = (Button) findViewById(R.id.btn_call);
		tv_name.setText(name);
		tv_phone.setText(phone);
	}

	@Override
	public void initListener() {
		btn_call.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The request records the call against Orders with the given id. Its answer is not
		// awaited, and setHandlerData ignores it.
		sendRequest(null, 40059, new ParamsService().s40059(tokenId, tokenTel, tokenTel, phone, "Orders",
				Long.valueOf(sourceId)), this);
		// ACTION_DIAL only fills in the dialer; the user still places the call.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		// The screen closes at once, even before the request completes.
		finish();
	}

	@Override
	public void setHandlerData(int connectionId, Object data) throws JSONException {
	}
}
