package com.fenvino.bean;

/**
 * 将用户添加至黑名单
 * 
 */
public class R_Black extends R_BaseBean {
	/**
	 * 被拉入黑名单的用户id
	 */
	public String id;
}
