/*
 * Wraps an Android Dialog whose layout depends on isSuccess. A value of 1 shows a success layout
 * whose rl3 area opens OrderActivity and closes the dialog, and 2 shows a failure layout. Any
 * other value sets no content view and leaves both text views null, so setContent writes nothing.
 */
package com.telnotix.driver.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotix.driver.R;

public class SupplyDetilisDialog {
	Dialog dialog;
	Context context;
	Dialogcallback dialogcallback;

	/**
	 * Fixed in the constructor; setContent reads it again to pick textView or tv_failure.
	 */
	int isSuccess;
	TextView textView;
	TextView tv_failure;

	TextView sure;
	RelativeLayout rl3;
	ImageButton ibtn_gift;

	public SupplyDetilisDialog(Context con, int isSuccess) {
		this.context = con;
		this.isSuccess = isSuccess;
		dialog = new Dialog(context, R.style.Dialog);
		if (isSuccess == 1) {
			dialog.setContentView(R.layout.custom_dialog_layout);
			textView = (TextView) dialog.findViewById(R.id.textview);
			rl3 = (RelativeLayout) dialog.findViewById(R.id.rl3);
			rl3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					context.startActivity(new Intent(context,
							OrderActivity.class));
					dismiss();
				}
			});
		} else if (isSuccess == 2) {
			dialog.setContentView(R.layout.custom_dialog_layout_failure);
			tv_failure = (TextView) dialog.findViewById(R.id.tv_failure);
		}

	}

	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	public void setContent(String content) {

		if (isSuccess == 1) {

			textView.setText(content);
		} else if (isSuccess == 2) {

			tv_failure.setText(content);
		}

	}

	public interface Dialogcallback {
		public void dialogdo(String content);
	}

	public void show() {
		dialog.show();
	}

	/**
	 * hide keeps the dialog for a later show, whereas dismiss removes it.
	 */
	public void hide() {
		dialog.hide();
	}

	public void dismiss() {
		dialog.dismiss();
	}

}
