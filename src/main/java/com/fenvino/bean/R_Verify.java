package com.fenvino.bean;

/**
 * 验证
 * 
 */
public class R_Verify extends R_BaseBean {
	/**
	 * 验证码
	 */
	public String result;
}
