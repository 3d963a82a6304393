/*
 * Friend search request by id and country.
 */
package com.fenvino.bean;

/**
 * 搜索好友
 * 
 */
public class S_SearchFriend extends S_BaseBean {
	public String id;
	public String country;
}
