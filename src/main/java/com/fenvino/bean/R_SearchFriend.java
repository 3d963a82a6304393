/*
 * Friend-search reply: a result count plus the matching users.
 */
package com.fenvino.bean;

import java.util.List;

/**
 * 搜索好友
 * 
 */
public class R_SearchFriend extends R_BaseBean {
	public Integer count;
	public List<UserInfo> result;
}
