/*
 * Server reply listing new friends, each NewFriend pairing the user with a create_time.
 */
package com.fenvino.bean;

import java.util.List;

/**
 * 获取最新的好友
 * 
 */
public class R_NewFriends extends R_BaseBean {
	/**
	 * 新好友列表
	 */
	public List<NewFriend> result;

	/**
	 * 新好友的对象模型
	 * 
	 */
	public static class NewFriend {
		public UserInfo user;

		public String create_time;
	}
}
