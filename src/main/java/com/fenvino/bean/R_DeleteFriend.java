package com.fenvino.bean;

/**
 * 删除一个好友
 * 
 */
public class R_DeleteFriend extends R_BaseBean {
	/**
	 * 好友id
	 */
	public String user_id;
}
