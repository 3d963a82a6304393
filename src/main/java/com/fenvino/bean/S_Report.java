package com.fenvino.bean;

/**
 * 举报一个用户
 * 
 */
public class S_Report extends S_BaseBean {
	/**
	 * 举报用户的原因代码
	 */
	public Integer code;
	/**
	 * 被举报用户的id
	 */
	public String id;
	/**
	 * 用户类型
	 */
	public Integer type;
}
