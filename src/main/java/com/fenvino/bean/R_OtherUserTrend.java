/*
 * Reply listing another user's posts as Activity objects, plus a tag.
 */
package com.fenvino.bean;

import java.util.List;

/**
 * 获取其他用户的微博列表
 * 
 */
public class R_OtherUserTrend extends R_BaseBean {

	public String tag;

	public List<Activity> result;
}
