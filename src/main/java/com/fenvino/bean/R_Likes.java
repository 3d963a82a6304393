/*
 * Server reply listing who liked a post, each Like pairing a user with a create_time.
 */
package com.fenvino.bean;

import java.util.List;

/**
 * 获取所有赞了某条微博的人
 * 
 */
public class R_Likes extends R_BaseBean {
	/**
	 * 赞的列表
	 */
	public List<Like> result;

	/**
	 * 点赞对象模型
	 * 
	 */
	public static class Like {
		public UserInfo user;

		public String create_time;
	}
}
