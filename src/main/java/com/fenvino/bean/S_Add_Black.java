package com.fenvino.bean;

/**
 * 添加用户至黑名单
 * 
 */
public class S_Add_Black extends S_BaseBean {
	/**
	 * 填写用户邮箱
	 */
	public String email = null;
	/**
	 * 密码
	 */
	public String pwd = null;
}
