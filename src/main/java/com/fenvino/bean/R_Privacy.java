package com.fenvino.bean;

/**
 * 获取隐私声明
 * 
 */
public class R_Privacy extends R_BaseBean {

	/**
	 * 隐私说明内容
	 */
	public String result;
}
