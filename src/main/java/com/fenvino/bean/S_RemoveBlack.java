package com.fenvino.bean;

/**
 * 将用户移除黑名单
 * 
 */
public class S_RemoveBlack extends S_BaseBean {
	/**
	 * 用户信息
	 */
	public UserInfo userInfo;

}
