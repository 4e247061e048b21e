/*
 * Empties a named private preferences file.
 */
package com.telnotix.driver.utils;

import android.content.Context;

public class PreferencesUtils {

	/** 清除一个配置文件中的全部内容 */
	public static void clearUserInfo(Context context, String prefsName) {
		// commit() writes synchronously on the calling thread.
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
