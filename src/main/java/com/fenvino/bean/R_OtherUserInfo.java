/*
 * Reply with another user's profile and one post, in a pre-built result.
 */
package com.fenvino.bean;

/**
 * 获取用户详细信息
 * 
 */
public class R_OtherUserInfo extends R_BaseBean {

	public Result result = new Result();

	public static class Result {
		public UserInfo user;
		public Activity activity;
	}
}
