package com.fenvino.bean;

/**
 * 取消对一条微博的赞
 * 
 */
public class S_UnLike extends S_BaseBean {
	/**
	 * 取消赞上的动态(只需要填写id即可)
	 */
	public Activity activity;
}
