/*
 * Untitled dialog that shows only a spinner.
 */
package com.telnotix.driver.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 请求时显示的加载框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		// Touches outside do not close it, though the back key still can.
		setCanceledOnTouchOutside(false);
	}

	public static LoadingDialog createDialog(Context context) {
		return new LoadingDialog(context);
	}
}
