package com.fenvino.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 服务器返回的基本model类
 * 
 */
public class R_BaseBean {
	/**
	 * Status fields filled from the server JSON and inherited by every result model.
	 */
	public int code;
	public int message_code;

	/**
	 * 将model数据转换成json
	 * 
	 * @param r_bean
	 *            R_BaseBean
	 * @return 转换得到的json 数据
	 */
	public static String ObjecttoJson(final R_BaseBean r_bean) {
		String str = null;
		try {
			str = JSONObject.toJSONString(r_bean);
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * 将model数组转换成json
	 * 
	 * @param r_bean
	 *            R_BaseBean
	 * @return 转换得到的json 数据
	 */
	public static String ArraytoJson(final List<R_BaseBean> r_bean) {
		String str = null;
		try {
			str = JSONObject.toJSONString(r_bean);
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * 将json数据转换成model
	 * 
	 * @param json
	 *            json数据
	 * @param bean
	 *            R_BaseBea子类
	 * @return 转换得到的model
	 */
	public static R_BaseBean jsonToObject(final String json,
			final R_BaseBean bean) {
		R_BaseBean result = bean;
		try {
			result = JSONObject.parseObject(json, bean.getClass());
		} catch (Exception e) {
		}
		return result;
	}

}
