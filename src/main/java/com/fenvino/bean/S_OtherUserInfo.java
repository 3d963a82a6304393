/*
 * Request for the profile of the user given by id.
 */
package com.fenvino.bean;

/**
 * 获取用户详细信息
 * 
 */
public class S_OtherUserInfo extends S_BaseBean {

	public String id;
}
