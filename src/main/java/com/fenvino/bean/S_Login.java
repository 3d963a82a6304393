package com.fenvino.bean;

/**
 * 登陆
 * 
 */
public class S_Login extends S_BaseBean {
	/**
	 * 填写用户邮箱
	 */
	public String email = null;
	/**
	 * 密码
	 */
	public String pwd = null;

}
