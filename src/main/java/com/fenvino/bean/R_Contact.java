/*
 * Server reply for the contact list: a count plus the users.
 */
package com.fenvino.bean;

import java.util.List;

/**
 * 通讯录返回结果
 * 
 */
public class R_Contact extends R_BaseBean {
	public Integer count;

	public List<UserInfo> result;
}
