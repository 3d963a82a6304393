package com.fenvino.bean;

/**
 * 赞上一条微博
 * 
 */
public class R_Like extends R_BaseBean {
	/**
	 * 赞上了之后这条动态的模型
	 */
	public Activity activity;
}
