/*
 * Request for one's own posts with limit, tag and since_id.
 */
package com.fenvino.bean;

/**
 * 获取自己的微博列表
 * 
 */
public class S_Trend extends S_BaseBean {

	public Integer limit;
	public String tag;
	public String since_id;
}
