package com.fenvino.bean;

/**
 * 用户反馈
 * 
 */
public class S_FeedBack extends S_BaseBean {
	/**
	 * 反馈内容
	 */
	public String content;
}
