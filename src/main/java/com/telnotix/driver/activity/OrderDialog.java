package com.telnotix.driver.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.telnotix.driver.R;

/**
 * Asks the user to confirm an action that cannot be undone (cancelling an order, deleting a
 * shipper). The caller sets what btn_ok does; the cancel button only closes the dialog.
 */
public class OrderDialog extends Dialog {
	public Button btn_ok;

	/**
	 * The layout is set in the constructor, so btn_ok can get its listener before show.
	 */
	public OrderDialog(Context context) {
		super(context, R.style.dialog_style);
		setContentView(R.layout.dialog_confirm);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
