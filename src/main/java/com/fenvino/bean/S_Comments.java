/*
 * Request for all comments on the post given by id.
 */
package com.fenvino.bean;

/**
 * 获取某条动态下所有的评论
 * 
 */
public class S_Comments extends S_BaseBean {

	public String id;
}
