package com.fenvino.bean;

/**
 * 发表评论
 * 
 */
public class R_Comment extends R_BaseBean {

	/**
	 * 评论的内容
	 */
	public R_Comments.Comment result;

}
