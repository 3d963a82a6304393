package com.fenvino.bean;

/**
 * 发表动态
 * 
 */
public class R_SendTrend extends R_BaseBean {
	/**
	 * 返回一条完整的动态数据
	 */
	public Activity result;
}
