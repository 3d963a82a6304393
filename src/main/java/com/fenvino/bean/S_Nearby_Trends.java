/*
 * Nearby-post query carrying tag, since_id and a result limit.
 */
package com.fenvino.bean;

public class S_Nearby_Trends extends S_BaseBean {

	public String tag;
	public String since_id;
	public Integer limit;

}
