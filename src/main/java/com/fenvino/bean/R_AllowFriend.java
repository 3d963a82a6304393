/*
 * Server reply after accepting a friend, giving that friend's user id.
 */
package com.fenvino.bean;

public class R_AllowFriend extends R_BaseBean {
	/**
	 * 好友id
	 */
	public String user_id;
}
