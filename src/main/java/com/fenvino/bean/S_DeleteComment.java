/*
 * Request to delete a comment, sent as the full Comment model.
 */
package com.fenvino.bean;

/**
 * 删除对某条动态的评论接口
 * 
 */
public class S_DeleteComment extends S_BaseBean {

	public R_Comments.Comment comment;
}
