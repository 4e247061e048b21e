/*
 * Each method parses the whole response string again with fastjson and reads one part of it. The
 * two constants are shared kind names.
 */
package com.telnotix.driver.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取服务器返回的数据包：g 状态，a 消息，l 数据列表，m.l 单个结果，u.totalPage 总页数。
 */
public class IMap {
	public static final String BALANCE = "balance";
	public static final String INTEGRAL = "integral";

	/**
	 * Returns null when the response has no g field.
	 */
	public static Integer getGFromResponse(String response) {
		return JSON.parseObject(response).getInteger("g");
	}

	public static String getAFromResponse(String response) {
		return JSON.parseObject(response).getString("a");
	}

	/** 单个结果（验证码、金额、积分等），在 m.l 中 */
	public static String getlFromResponse(String response) {
		JSONObject m = JSON.parseObject(response).getJSONObject("m");
		return m == null ? null : m.getString("l");
	}

	public static <E> List<E> getLFromResponse(String response, Class<E> clazz) {
		String l = JSON.parseObject(response).getString("l");
		// A missing l gives a new empty list, not null, so callers can iterate it directly.
		return l == null ? new ArrayList<E>() : JSON.parseArray(l, clazz);
	}

	public static int getUFromResponse(String response) {
		JSONObject u = JSON.parseObject(response).getJSONObject("u");
		// A missing u or totalPage gives 0. For example {"u":{"totalPage":3}} gives 3.
		return u == null || u.getInteger("totalPage") == null ? 0 : u.getIntValue("totalPage");
	}
}
