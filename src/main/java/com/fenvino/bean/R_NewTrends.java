/*
 * Server reply of recent post events; each NewTrend holds a user, post, comment, create_time and
 * type.
 */
package com.fenvino.bean;

import java.util.List;

/**
 * 最新微博
 * 
 */
public class R_NewTrends extends R_BaseBean {
	/**
	 * 新微博
	 */
	public List<NewTrend> result;

	/**
	 * 新微博的对象模型
	 * 
	 */
	public static class NewTrend {
		public UserInfo user;

		public Activity status;
		public R_Comments.Comment comment;
		public String create_time;
		public int type;
	}
}
