/*
 * Reads and writes settings through two private SharedPreferences files. Every user setting goes
 * through the prefs helper, and the first-start flag uses its own file. Writes use apply, so the
 * in-memory copy changes at once and the disk write follows later; a read right after a set sees
 * the new value. Also creates the image and voice cache folders.
 */
package com.telnotix.driver.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnotix.driver.constants.UrlConstant;

import java.io.File;

/**
 * 应用设置：登录信息、位置和标记，都存在 "user_Info" 中（退出登录时整个清除）；
 * 是否已经启动过存在 "app_Info" 中，退出登录后仍在。
 */
public class AppSettings {
	public static final String PREFS_NAME = "user_Info";
	private static final String START_PREFS_NAME = "app_Info";
	/**
	 * Both cache paths are built once from SDCARD_PATH when the class loads.
	 */
	public static final String PATH_CACHE_IMAGES = UrlConstant.SDCARD_PATH + "/images";
	public static final String PATH_CACHE_VOICE = UrlConstant.SDCARD_PATH + "/voice";
	/** 头像等图片的存放地址 */
	public static final String OSSURL = "http://images.oss.example/";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static void put(Context context, String key, String value) {
		// apply returns without waiting for the disk write, but a later read in the same process
		// already sees the value.
		prefs(context).edit().putString(key, value).apply();
	}

	private static String get(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	/**
	 * mkdirs creates any missing parent folders and does nothing if the folder already exists.
	 */
	public static void initCache(Context context) {
		new File(PATH_CACHE_IMAGES).mkdirs();
		new File(PATH_CACHE_VOICE).mkdirs();
	}

	public static void setTimeStamp(Context context, long time) {
		prefs(context).edit().putLong("timeStamp", time).apply();
	}

	public static String getTokenTel(Context context) {
		// Empty string when nothing has been stored.
		return get(context, "tokenTel", "");
	}

	public static void setTokenTel(Context context, String tokenTel) {
		put(context, "tokenTel", tokenTel);
	}

	public static String getTokenId(Context context) {
		return get(context, "tokenId", "");
	}

	public static void setTokenId(Context context, String tokenId) {
		put(context, "tokenId", tokenId);
	}

	public static long getUserId(Context context) {
		// 0 when no user id has been stored.
		return prefs(context).getLong("userId", 0);
	}

	public static void setUserId(Context context, long userId) {
		prefs(context).edit().putLong("userId", userId).apply();
	}

	public static void setUserName(Context context, String userName) {
		put(context, "userName", userName);
	}

	/** 持卡人姓名 */
	public static void setName(Context context, String name) {
		put(context, "name", name);
	}

	/** 认证状态："0" 未提交，"1" 通过，"2" 未通过，"3" 审核中 */
	public static String getCheckState(Context context) {
		// Defaults to "0", the not-submitted state.
		return get(context, "checkState", "0");
	}

	public static void setCheckState(Context context, String checkState) {
		put(context, "checkState", checkState);
	}

	/** 银行卡号，"0" 为未绑定 */
	public static String getCardNo(Context context) {
		// The "0" default is what marks no card as bound; BoundcardActivity stores the real number
		// after a successful binding.
		return get(context, "cardNo", "0");
	}

	public static void setCardNo(Context context, String cardNo) {
		put(context, "cardNo", cardNo);
	}

	public static String getCardName(Context context) {
		return get(context, "cardName", "");
	}

	public static void setCardName(Context context, String cardName) {
		put(context, "cardName", cardName);
	}

	public static double getLatitude(Context context) {
		// Coordinates are stored as text and parsed on each read, so with nothing stored this
		// returns 0.0. A stored string that is not a number makes parseDouble throw.
		return Double.parseDouble(get(context, "latitude", "0"));
	}

	public static void setLatitude(Context context, String latitude) {
		put(context, "latitude", latitude);
	}

	public static double getlongitude(Context context) {
		return Double.parseDouble(get(context, "longitude", "0"));
	}

	public static void setlongitude(Context context, String longitude) {
		put(context, "longitude", longitude);
	}

	/** 是否已经启动过 */
	public static boolean isFirstStart(Context context) {
		// Read from app_Info, so the flag survives when user_Info is cleared; it stays false until
		// setFirstStart has run once.
		return context.getSharedPreferences(START_PREFS_NAME, Context.MODE_PRIVATE).getBoolean("started", false);
	}

	public static void setFirstStart(Context context) {
		context.getSharedPreferences(START_PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("started", true).apply();
	}

	public static boolean getIsAddAlru(Context context) {
		// false until set.
		return prefs(context).getBoolean("isAddAlru", false);
	}

	public static void setIsAddAlru(Context context, boolean isAdd) {
		prefs(context).edit().putBoolean("isAddAlru", isAdd).apply();
	}

	public static boolean getIsAddOwn(Context context) {
		return prefs(context).getBoolean("isAddOwn", false);
	}

	public static void setIsAddOwn(Context context, boolean isAdd) {
		prefs(context).edit().putBoolean("isAddOwn", isAdd).apply();
	}
}
