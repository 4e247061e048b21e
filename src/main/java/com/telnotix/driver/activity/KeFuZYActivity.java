/*
 * Shows the user's referrer, or lets the user add one by phone number. loadData queries the server
 * on create and on each later resume, since dialog is null only before initView. Code 1 with a
 * user record shows the name and a tap-to-dial phone row. Any other code shows the entry field and
 * turns the right button into a submit that sends the typed number. A successful add reloads the
 * query, which switches the screen to the referrer view, and shows a KeFuDialog success face.
 */
package com.telnotix.driver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.activity.KeFuDialog.Dialogcallback;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.UserVO;
import com.telnotix.driver.utils.IMap;
import com.telnotix.driver.utils.LoadingDialog;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;

import java.util.List;

import org.json.JSONException;

public class KeFuZYActivity extends BaseActivity implements
		HttpDataHandlerListener {
	private TextView tv_name, tv_phone;
	private EditText et_gonghao;
	private RelativeLayout rl_phone;
	private LinearLayout ll_tianjia, ll_ok;
	private LoadingDialog dialog;
	private String refererTel;

	/**
	 * Set on the success KeFuDialog; dialogdo does nothing here.
	 */
	Dialogcallback dialogcallback = new Dialogcallback() {

		@Override
		public void dialogdo(String isCallBack) {

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Skips the resume right after onCreate, which has already sent the query.
		if (dialog != null) {
			loadData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_kefuzy);
		initView();
		initListener();
		loadData();
	}

	private void loadData() {
		sendRequest(
				dialog,
				UrlConstant.chaxunfuwuzhuanyuan,
				new ParamsService().s40070(tokenTel,
						tokenId), this);
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initView() {
		setTitleName("我的推荐人");
		setLeftBg(R.drawable.image_return, "");
		dialog = new LoadingDialog(this);
		et_gonghao = (EditText) findViewById(R.id.et_gonghao);
		ll_tianjia = (LinearLayout) findViewById(R.id.ll_tianjia);
		ll_ok = (LinearLayout) findViewById(R.id.ll_ok);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);

	}

	@Override
	public void setHandlerData(int connectionId, Object data)
			throws JSONException {
		dismiss(dialog, data);
		if (connectionId == UrlConstant.chaxunfuwuzhuanyuan) {
			Integer code = IMap.getGFromResponse(data.toString());
			if (code == 1) {
				List<UserVO> list = IMap.getLFromResponse(data.toString(),
						UserVO.class);
				// A code of 1 is expected to carry at least one user, and only the first is shown.
				final UserVO info = list.get(0);
				isYse(info);
			} else {
				isNo();
			}
		}
		if (connectionId == UrlConstant.tianjiamyzhuanyuan) {
			Integer code = IMap.getGFromResponse(data.toString());
			if (code == 1) {
				// Re-running the query makes its code-1 branch switch the layout to the referrer
				// view.
				loadData();
				List<UserVO> listOK = IMap.getLFromResponse(data.toString(),
						UserVO.class);
				UserVO vo = listOK.get(0);
				// This local KeFuDialog shadows the LoadingDialog field of the same name.
				final KeFuDialog dialog = new KeFuDialog(this, 1);
				dialog.setDialogCallback(dialogcallback);
				dialog.show();
			} else {
				ToastUtils.show(KeFuZYActivity.this, "用户不存在，请核对号码后重新输入");
			}
		}
	}

	public void isNo() {
		// The submit button is set up only on this no-referrer path.
		setRightBg(R.drawable.btn_actionbar, "提交", R.color.text);
		ll_tianjia.setVisibility(View.VISIBLE);
		ll_ok.setVisibility(View.GONE);
		rightBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refererTel = et_gonghao.getText().toString();
				// getText().toString() does not give null here, so the trim check is what rejects
				// blank input.
				if (refererTel == null || refererTel.trim().length() == 0) {
					ToastUtils.show(KeFuZYActivity.this, "请输入推荐人电话！");
				} else {
					sendRequest(
							dialog,
							UrlConstant.tianjiamyzhuanyuan,
							new ParamsService().s40071(tokenTel,
									tokenId, refererTel), KeFuZYActivity.this);
				}
			}
		});
	}

	public void isYse(final UserVO info) {
		ll_ok.setVisibility(View.VISIBLE);
		ll_tianjia.setVisibility(View.GONE);
		// Stops the right button from acting once a referrer exists, even if isNo set a submit
		// listener on it earlier.
		rightBt.setClickable(false);
		tv_name.setText(info.getName());
		tv_phone.setText(info.getTel());
		rl_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 调起拨号面板，准备拨号
				Uri uri = Uri.parse("tel:" + info.getTel());
				// ACTION_DIAL only opens the dialer with the number filled in. It places no call,
				// so no call permission is needed.
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
			}
		});
	}
}
