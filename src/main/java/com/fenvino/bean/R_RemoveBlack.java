package com.fenvino.bean;

/**
 * 将用户移除黑名单
 * 
 */
public class R_RemoveBlack extends R_BaseBean {
	/**
	 * 用户信息
	 */
	public UserInfo userInfo;

}
