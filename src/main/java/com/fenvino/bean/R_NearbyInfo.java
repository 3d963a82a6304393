/*
 * Server reply for nearby users: a count plus the user list.
 */
package com.fenvino.bean;

import java.util.List;

public class R_NearbyInfo extends R_BaseBean {
	public Integer count;
	public List<UserInfo> result;
}
