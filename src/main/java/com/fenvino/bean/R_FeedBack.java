package com.fenvino.bean;

/**
 * 用户反馈
 * 
 */
public class R_FeedBack extends R_BaseBean {
	/**
	 * 反馈内容
	 */
	public String content;
}
