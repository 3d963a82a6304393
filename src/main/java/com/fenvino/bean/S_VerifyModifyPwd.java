package com.fenvino.bean;

/**
 * 通过邮箱修改密码
 * 
 */
public class S_VerifyModifyPwd extends S_BaseBean {
	/**
	 * 填写用户邮箱
	 */
	public String email = null;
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
