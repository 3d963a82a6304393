package com.fenvino.bean;

/**
 * 注册第二步
 * 
 */
public class S_Reg2 extends S_BaseBean {

	/**
	 * 填写用户昵称
	 */
	public String nickname = null;
	/**
	 * 填写用户性别 0女 1男
	 */
	public Integer sex;
	/**
	 * 国籍
	 */
	public String nationality = null;
	/**
	 * 语言
	 */
	public String language = null;
}
