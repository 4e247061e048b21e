/*
 * Writes log messages under one fixed tag, but only when the app is flagged debuggable; if reading
 * that flag throws, nothing is logged.
 */
package com.telnotix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class LogUtil {
	private static String sTAG = "telnotix";

	public static enum LOG_ENUM {
		INFO, WARN, ERROR
	}

	/**
	 * 返回应用程序是否为调试模式
	 */
	public static boolean isDebugable(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The level chooses Log.e, Log.i or Log.w.
	 */
	public static void e(Context context, LOG_ENUM logType, String msg) {
		if (isDebugable(context)) {
			switch (logType) {
			case ERROR:
				Log.e(sTAG, msg);
				break;
			case INFO:
				Log.i(sTAG, msg);
				break;
			case WARN:
				Log.w(sTAG, msg);
				break;
			}

		}
	}
}
