/*
 * Collects free-text feedback and submits it when the title bar's right button is pressed. An
 * entry that is blank after trimming only shows a toast. Otherwise the text goes to the server,
 * and a result code of 1 shows a success toast and closes the screen.
 */
package com.telnotix.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;
import com.telnotix.utils.StringUtil;

import org.json.JSONException;

public class FeedbackActivity extends BaseActivity implements
		HttpDataHandlerListener {
	private EditText et_feedback;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_feedback);
		initView();
		initListener();
	}

	@Override
	public void initView() {
		setTitleName("意见反馈");
		setLeftBg(R.drawable.image_return, "");
		dialog = new LoadingDialog(this);
		setRightBg(R.drawable.btn_actionbar, "提交", R.color.text);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
	}

	@Override
	public void initListener() {
		rightBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = et_feedback.getText().toString();
				// Trimming is used only for the emptiness check. The text is sent as typed,
				// including any surrounding spaces.
				if (StringUtil.isEmpty(content.trim())) {
					ToastUtils.show(FeedbackActivity.this, "反馈的内容不能为空!");
				} else {
					// Connection id 40008 is not checked in setHandlerData, so any response to
					// this request is treated as the feedback result.
					sendRequest(dialog, 40008,
							new ParamsService().s40048(tokenId,
									tokenTel, userId, content),
							FeedbackActivity.this);
				}
			}
		});
	}

	@Override
	public void setHandlerData(int connectionId, Object data)
			throws JSONException {
		dismiss(dialog, data);
		// Any code other than 1 leaves the screen open with the typed text kept, so the user can
		// submit again.
		if (IMap.getGFromResponse(data.toString()) == 1) {
			ToastUtils.show(FeedbackActivity.this, "反馈成功!");
			finish();
		}
	}
}
