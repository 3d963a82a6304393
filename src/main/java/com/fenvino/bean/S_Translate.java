/*
 * Translation request for text q; from and to default to auto.
 */
package com.fenvino.bean;

/**
 * 翻译
 * 
 */
public class S_Translate extends S_BaseBean {
	public String from = "auto";
	public String to = "auto";
	public String q;
}
