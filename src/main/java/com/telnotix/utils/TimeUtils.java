/*
 * Runs countdowns that report to a listener and formats times with a pattern.
 */
package com.telnotix.utils;

import android.content.Context;
import android.os.CountDownTimer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	public interface OnTimeFinshListener {
		void onFinish();

		void onTick(long millisUntilFinished);
	}

	public static TimeUtils build(Context context) {
		return new TimeUtils();
	}

	/** 倒计时，每隔 interval 毫秒回调一次 onTick，结束时回调 onFinish */
	public void start(long total, long interval, final OnTimeFinshListener listener) {
		// Each call starts its own timer. Ticks pass the remaining milliseconds straight on, so
		// with total 60000 and interval 1000 the values fall by about 1000 each time.
		new CountDownTimer(total, interval) {
			@Override
			public void onTick(long millisUntilFinished) {
				listener.onTick(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				listener.onFinish();
			}
		}.start();
	}

	/** 按格式显示时间 */
	public static String getSureTime(String pattern, long millis) {
		// Locale.CHINA fixes the language of month and weekday names; the default time zone
		// applies.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}
}
