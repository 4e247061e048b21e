/*
 * Static checks for blank strings and phone-number shape.
 */
package com.telnotix.utils;

import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * Eleven digits: a 1, a second digit from 3 to 9, then nine digits. 13800000001 matches;
	 * 12800000001 does not.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/** null、空串或只有空白都算空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 11 位手机号 */
	public static boolean isPhoneNumber(String str) {
		return str != null && PHONE.matcher(str).matches();
	}
}
