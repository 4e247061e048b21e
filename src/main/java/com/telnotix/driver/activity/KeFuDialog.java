/*
 * Wraps a styled Dialog that shows a success or a failure face for the referrer lookup. The
 * constructor inflates the layout and picks the state from result. show, hide and dismiss pass
 * straight through to the wrapped dialog. A callback can be stored through setDialogCallback.
 */
package com.telnotix.driver.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.driver.R;

public class KeFuDialog {

	Context context;
	Dialog dialog;
	int isSuccess;
	TextView sure;
	ImageButton ibtn_gift;
	private TextView tv;
	Dialogcallback dialogcallback;
	private TextView tv_fail;
	private ImageView iv1;

	/**
	 * context传入的上下文，result用于传入对话框成功与失败的显示状态 1：成功 2：失败
	 */
	public KeFuDialog(Context con, int result) {
		this.context = con;
		dialog = new Dialog(context, R.style.Dialog);
		// 加载dialog布局
		dialog.setContentView(R.layout.kefu_dialog_layout);

		// 一次查找出所有控件
		tv = (TextView) dialog.findViewById(R.id.tv);
		tv_fail = (TextView) dialog.findViewById(R.id.tv_fail);
		iv1 = (ImageView) dialog.findViewById(R.id.iv1);

		// Any result other than 1 or 2 leaves the icon and texts as the layout defines them.
		switch (result) {
		case 1:
			iv1.setBackgroundResource(R.drawable.ic_emo_success);
			break;
		case 2:
			iv1.setBackgroundResource(R.drawable.ic_emo_failed);
			tv_fail.setText("用户不存在，请核对号码后重新输入");
			tv.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * 对外提供回调设置
	 */
	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	/**
	 * 弹出对话框
	 */
	public void show() {
		dialog.show();
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		// hide only makes the dialog invisible, so show can display it again. dismiss removes it.
		dialog.hide();
	}

	/**
	 * 关闭
	 */
	public void dismiss() {
		dialog.dismiss();
	}

	public interface Dialogcallback {
		/**
		 * @param isCallBack
		 *            回调方法
		 */
		public void dialogdo(String isCallBack);
	}

}
