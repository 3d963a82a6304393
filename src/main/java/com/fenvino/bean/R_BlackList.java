package com.fenvino.bean;

import java.util.List;

/**
 * 获得黑名单列表
 * 
 */
public class R_BlackList extends R_BaseBean {
	/**
	 * 用户信息
	 */
	public List<UserInfo> result;
}
