package com.fenvino.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录返回结果
 * 
 */
public class R_Contact extends R_BaseBean {
	/**
	 * Result list starts empty, so it is not null when the JSON has no result.
	 */
	public Integer count;

	public List<UserInfo> result = new ArrayList<UserInfo>();
}
