/*
 * Request to blacklist the user given by id.
 */
package com.fenvino.bean;

/**
 * 添加用户至黑名单
 * 
 */
public class S_Black extends S_BaseBean {
	public String id;
}
