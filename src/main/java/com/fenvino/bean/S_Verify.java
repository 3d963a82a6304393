package com.fenvino.bean;

/**
 * 验证
 * 
 */
public class S_Verify extends S_BaseBean {
	/**
	 * 填写用户邮箱
	 */
	public String username = null;
	/**
	 * 验证码
	 */
	public String verify_code = null;
	/**
	 * 密码
	 */
	public String pwd = null;
	/**
	 * 重复密码
	 */
	public String pwd_sure = null;
}
