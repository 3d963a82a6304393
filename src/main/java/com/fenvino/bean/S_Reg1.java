package com.fenvino.bean;

/**
 * 1、注册第一步
 * 
 */
public class S_Reg1 extends S_BaseBean {
	/**
	 * 填写用户邮箱
	 */
	public String email = null;
	/**
	 * 密码
	 */
	public String pwd = null;
	/**
	 * 重复密码
	 */
	public String pwd_sure;
}
