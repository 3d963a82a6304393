/*
 * Server reply to a friend request, giving that friend's user id.
 */
package com.fenvino.bean;

public class R_AddFriend extends R_BaseBean {
	/**
	 * 好友id
	 */
	public String user_id;
}
