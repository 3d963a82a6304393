/*
 * Server reply listing a post's comments; each Comment carries its author, a create_time, and the
 * reply_id and reply_user fields of the comment it answers.
 */
package com.fenvino.bean;

import java.util.List;

/**
 * 获取某条动态下所有的评论
 * 
 */
public class R_Comments extends R_BaseBean {
	/**
	 * 评论列表
	 */
	public List<Comment> result;

	/**
	 * 评论对象模型
	 * 
	 */
	public static class Comment {
		public String id;
		public UserInfo user;
		public String reply_id;
		public String reply_user;
		public String reply_user_id;
		public String create_time;
		public String content;
	}
}
