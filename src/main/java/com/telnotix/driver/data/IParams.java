/*
 * Plain data holder with getters and setters for one request or reply. T is the item type of the
 * data list l.
 */
package com.telnotix.driver.data;

import java.util.List;
import java.util.TreeMap;

/**
 * 与服务器交换的数据包：请求时带终端、系统、操作、接口号和参数，返回时带状态 g、消息 a、
 * 数据 l 和分页 u。
 */
public class IParams<T> {
	/** 终端：安卓 */
	public static final int APP_ANDROID = 2;
	/** 系统：司机端 */
	public static final int APP_SIJI = 1;
	public static final int SELECT = 0;
	public static final int ADD = 1;
	public static final int UPDATE = 2;
	public static final int DELETE = 3;
	/** 默认版本号 */
	public static final String Version = "1.0";

	/**
	 * The int fields stay 0 until set, and the object fields stay null.
	 */
	private int t;
	private int s;
	private int o;
	private int p;
	/**
	 * TreeMap keeps keys in sorted order, so iterating the parameters always visits them in the
	 * same order.
	 */
	private TreeMap<String, Object> m;
	private List<T> l;
	private TreeMap<String, Object> u;
	private String v;
	private int g;
	private String a;

	public int getT() {
		return t;
	}

	public void setT(int t) {
		this.t = t;
	}

	public int getS() {
		return s;
	}

	public void setS(int s) {
		this.s = s;
	}

	public int getO() {
		return o;
	}

	public void setO(int o) {
		this.o = o;
	}

	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}

	public TreeMap<String, Object> getM() {
		return m;
	}

	public void setM(TreeMap<String, Object> m) {
		this.m = m;
	}

	public List<T> getL() {
		return l;
	}

	public void setL(List<T> l) {
		this.l = l;
	}

	public TreeMap<String, Object> getU() {
		return u;
	}

	public void setU(TreeMap<String, Object> u) {
		this.u = u;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public int getG() {
		return g;
	}

	public void setG(int g) {
		this.g = g;
	}

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}
}
