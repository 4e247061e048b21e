/*
 * Converts sizes using the display metrics of the context's resources.
 */
package com.telnotix.utils;

import android.content.Context;

public class DensityUtils {

	/** 屏幕宽度（像素） */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 rounds: 10 dp at density 1.5 gives 15.5, which becomes 16.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
