/*
 * Reply with a user's profile and one post; result starts null.
 */
package com.fenvino.bean;

/**
 * 获取用户详细信息
 * 
 */
public class R_UserInfo extends R_BaseBean {

	public Result result;

	public static class Result {
		public UserInfo user;
		public Activity activity;
	}
}
