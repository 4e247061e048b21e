/*
 * Shared instance that reports a click event id to the Umeng statistics library.
 */
package com.telnotix.driver.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计：记录点击事件
 */
public class Umeng {
	/**
	 * Created eagerly when the class loads and holds no state.
	 */
	private static final Umeng instance = new Umeng();

	public static Umeng getInstance() {
		return instance;
	}

	public void setMap(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}
}
