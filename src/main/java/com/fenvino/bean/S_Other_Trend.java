/*
 * Request for another user's posts by id, with limit, tag and since_id.
 */
package com.fenvino.bean;

/**
 * 获取其他用户的微博列表
 * 
 */
public class S_Other_Trend extends S_BaseBean {

	public Integer limit;
	public String tag;
	public String since_id;

	public String id;
}
