package com.fenvino.bean;

/**
 * 修改密码
 * 
 */
public class R_ModifyPwd extends R_BaseBean {
	/**
	 * 密码
	 */
	public String password;
}
