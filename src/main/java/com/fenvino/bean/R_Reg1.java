/*
 * Reply to registration step one, returning app_key, app_token and rongyun_token.
 */
package com.fenvino.bean;

/**
 * 注册第一步（注册账号阶段）
 * 
 */
public class R_Reg1 extends R_BaseBean {
	public Result result;

	public class Result {
		public String app_key;
		public String app_token;
		public String rongyun_token;
	}

}
