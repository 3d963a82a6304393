/*
 * Server reply for nearby posts: a count plus the Activity list.
 */
package com.fenvino.bean;

import java.util.List;

/**
 * 附近动态返回结果
 * 
 */
public class R_Nearby_Trends extends R_BaseBean {
	public Integer count;
	public List<Activity> result;
}
