/*
 * Nearby-user query that filters by age range, sex and country, with since_id, tag, id and limit.
 */
package com.fenvino.bean;

public class S_NearbyInfo extends S_BaseBean {

	public Integer age_start;
	public Integer age_end;
	/**
	 * 0女 1男
	 */
	public Integer sex;
	public String country;
	public String tag;
	public String since_id;
	public String id;
	public Integer limit;

}
