package com.fenvino.bean;

/**
 * 赞上一条微博
 * 
 */
public class S_Like extends S_BaseBean {
	/**
	 * 赞上的动态(只需要填写id即可)
	 */
	public Activity activity;
}
