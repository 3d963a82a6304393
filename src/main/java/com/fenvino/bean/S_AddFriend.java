/*
 * Request to add a friend, naming the target user by id.
 */
package com.fenvino.bean;

/**
 * 添加好友
 * 
 */
public class S_AddFriend extends S_BaseBean {
	public String id = null;

}
