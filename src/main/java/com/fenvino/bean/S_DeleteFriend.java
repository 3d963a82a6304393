/*
 * Request to remove the friend given by id.
 */
package com.fenvino.bean;

/**
 * 删除一个好友
 * 
 */
public class S_DeleteFriend extends S_BaseBean {
	public String id = null;
}
