package com.fenvino.bean;

/**
 * 添加/拒绝好友
 * 
 */
public class S_AllowFriend extends S_BaseBean {

	/**
	 * 用户id
	 */
	public String id;
	/**
	 * result 添加/拒绝好友结果 0:不添加 1:添加
	 */
	public int result;

}
