/*
 * Request for everyone who liked the post given by id.
 */
package com.fenvino.bean;

/**
 * 获取所有赞了某条微博的人
 * 
 */
public class S_Likes extends S_BaseBean {

	public String id;
}
