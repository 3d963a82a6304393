/*
 * Server reply to deleting a comment, holding that comment's model.
 */
package com.fenvino.bean;

/**
 * 删除对某条动态的评论接口
 * 
 */
public class R_DeleteComment extends R_BaseBean {

	public R_Comments.Comment comment;
}
