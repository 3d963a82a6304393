/*
 * Reply whose result string carries the rongyun token.
 */
package com.fenvino.bean;

/**
 * 融云token
 * 
 */
public class RongToken extends R_BaseBean {

	public String result;
}
