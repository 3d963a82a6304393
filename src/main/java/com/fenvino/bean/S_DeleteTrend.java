/*
 * Request to delete the post given by id.
 */
package com.fenvino.bean;

/**
 * 删除动态
 * 
 */
public class S_DeleteTrend extends S_BaseBean {
	public String id;
}
