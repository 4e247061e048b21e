/*
 * Shows long toasts from text or from a string resource.
 */
package com.telnotix.utils;

import android.content.Context;
import android.widget.Toast;

public class T {

	public static void showLong(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * The int is read as a string resource id, not shown as a number.
	 */
	public static void showLong(Context context, int message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
