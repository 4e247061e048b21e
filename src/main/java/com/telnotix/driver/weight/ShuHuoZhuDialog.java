package com.telnotix.driver.weight;

import android.content.Context;

import com.telnotix.driver.activity.OrderDialog;

/**
 * Confirms deleting a known shipper; the same confirm dialog as OrderDialog.
 */
public class ShuHuoZhuDialog extends OrderDialog {

	public ShuHuoZhuDialog(Context context) {
		super(context);
	}
}
