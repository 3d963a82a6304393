/*
 * Reply listing posts as Activity objects, plus a tag string.
 */
package com.fenvino.bean;

import java.util.List;

/**
 * 动态列表返回结果
 * 
 */
public class R_Trend extends R_BaseBean {

	public String tag;

	public List<Activity> result;
}
