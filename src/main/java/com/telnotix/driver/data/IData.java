/*
 * Builds IParams request objects for the different kinds of server call. Each static method
 * creates a fresh IParams and stamps it with the shared terminal and system types held in t and s.
 * It then sets an operation kind (select, add, update or delete) with the caller's int type and
 * parameter map, and adds a model list, a paging map or a version where that variant needs one.
 * Since t and s are public and non-final, reassigning them changes every request built afterwards.
 */
package com.telnotix.driver.data;

import java.util.List;
import java.util.TreeMap;

/**
 * 对IParams的转换操作
 *
 */
public class IData {

	/** 终端类型 */
	public static int t;
	/** 系统类型 */
	public static int s;

	static {
		// Runs once when the class loads, so both fields hold the IParams constants before any
		// builder is called.
		t = IParams.APP_ANDROID;
		s = IParams.APP_SIJI;
	}

	/**
	 * 转换查询 <br/>
	 * 没有分页
	 */
	public static IParams transQuery(int type, TreeMap<String, Object> param, List model) {
		IParams iParams = new IParams();
		iParams.setT(t);
		iParams.setS(s);
		iParams.setO(IParams.SELECT);
		iParams.setP(type);
		iParams.setM(param);
		iParams.setL(model);
		return iParams;
	}

	/**
	 * 转换新增
	 */
	public static IParams transInsert(int type, TreeMap<String, Object> param, List model) {
		IParams iParams = new IParams();
		iParams.setT(t);
		iParams.setS(s);
		iParams.setO(IParams.ADD);
		iParams.setP(type);
		iParams.setM(param);
		iParams.setL(model);
		return iParams;
	}

	/**
	 * 转换修改
	 */
	public static IParams transUpdate(int type, TreeMap<String, Object> param, List model) {
		IParams iParams = new IParams();
		iParams.setT(t);
		iParams.setS(s);
		iParams.setO(IParams.UPDATE);
		iParams.setP(type);
		iParams.setM(param);
		iParams.setL(model);
		return iParams;
	}

	/**
	 * 转换删除
	 */
	public static IParams transDelete(int type, TreeMap<String, Object> param) {
		// Unlike the insert and update builders, this attaches no model list; the request carries
		// just the operation, type and map.
		IParams iParams = new IParams();
		iParams.setT(t);
		iParams.setS(s);
		iParams.setO(IParams.DELETE);
		iParams.setP(type);
		iParams.setM(param);
		return iParams;
	}

	/**
	 * 转换列表查询
	 */
	public static IParams transList(int type, TreeMap<String, Object> param, Class model) {
		IParams iParams = new IParams();
		iParams.setT(t);
		iParams.setS(s);
		iParams.setO(IParams.SELECT);
		iParams.setP(type);
		iParams.setM(param);
		return iParams;
	}

	/**
	 * 转换列表查询<br/>
	 * 没有分页
	 */
	public static IParams transList(int type, TreeMap<String, Object> param) {
		IParams iParams = new IParams();
		iParams.setT(t);
		iParams.setS(s);
		iParams.setO(IParams.SELECT);
		iParams.setP(type);
		iParams.setM(param);
		return iParams;
	}

	/**
	 * 转换为分页查询
	 */
	public static IParams transPage(int type, TreeMap<String,Object> page, TreeMap<String,Object> param, Class model) {
		IParams iParams = new IParams();
		iParams.setT(t);
		iParams.setS(s);
		iParams.setO(IParams.SELECT);
		// The page map goes into U and the filter map into M, so callers must pass the two maps in
		// that order.
		iParams.setU(page);
		iParams.setP(type);
		iParams.setM(param);
		return iParams;
	}

	public static IParams transPage(int type, TreeMap<String,Object> page, TreeMap<String,Object> param) {
		IParams iParams = new IParams();
		iParams.setT(t);
		iParams.setS(s);
		iParams.setO(IParams.SELECT);
		iParams.setP(type);
		iParams.setU(page);
		iParams.setM(param);
		return iParams;
	}

	/** 带默认版本号的查询 */
	public static IParams transVersion(int type, TreeMap<String, Object> param, List model) {
		IParams iParams = new IParams();
		iParams.setT(t);
		iParams.setS(s);
		iParams.setO(IParams.SELECT);
		iParams.setP(type);
		iParams.setM(param);
		iParams.setL(model);
		// Takes the version constant from IParams; the overload below takes the version from the
		// caller instead.
		iParams.setV(IParams.Version);
		return iParams;
	}

	/** 带指定版本号的查询 */
	public static IParams transVersion(int type, TreeMap<String, Object> param, List model,String version) {
		IParams iParams = new IParams();
		iParams.setT(t);
		iParams.setS(s);
		iParams.setO(IParams.SELECT);
		iParams.setP(type);
		iParams.setM(param);
		iParams.setL(model);
		iParams.setV(version);
		return iParams;
	}

}
