/*
 * Request for the blacklist, passing an id.
 */
package com.fenvino.bean;

/**
 * 获得黑名单列表
 * 
 */
public class S_BlackList extends S_BaseBean {

	public String id;
}
