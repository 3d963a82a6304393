/*
 * Login reply whose Result holds the app_key, app_token, user_id, rongyun_token and user profile.
 */
package com.fenvino.bean;

/**
 * 登陆
 * 
 */
public class R_Login extends R_BaseBean {

	public Result result;

	public class Result {
		public String app_key;
		public String app_token;
		public String user_id;
		public String rongyun_token;
		public UserInfo user;
	}

}
