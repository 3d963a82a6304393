/*
 * Password change request: old password, new password and its confirmation.
 */
package com.fenvino.bean;

/**
 * 修改密码
 * 
 */
public class S_ModifyPwd extends S_BaseBean {

	public String old_password;
	public String password;
	public String password_sure;
}
