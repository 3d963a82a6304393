package com.fenvino.bean;

/**
 * 取消对一条微博的赞
 * 
 */
public class R_UnLike extends R_BaseBean {
	/**
	 * 取消赞上之后的这条微博的模型
	 */
	public Activity activity;
}
