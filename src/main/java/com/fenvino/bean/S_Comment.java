/*
 * Request to comment on the post given by id, with reply_id naming the comment answered.
 */
package com.fenvino.bean;

/**
 * 评论某条动态
 * 
 */
public class S_Comment extends S_BaseBean {

	public String id;

	/**
	 * 评论内容
	 */
	public String content;
	/**
	 * 评论id
	 */
	public String reply_id;

}
