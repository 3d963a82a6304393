/*
 * Request that uploads a latitude and longitude pair.
 */
package com.fenvino.bean;

public class S_Location extends S_BaseBean {

	public double latitude;
	public double longitude;
}
