/*
 * Privacy-statement request; language must be passed to its only constructor.
 */
package com.fenvino.bean;

/**
 * 获取隐私声明
 * 
 */
public class S_Privacy extends S_BaseBean {
	/**
	 * 传递一个国家的简称, 用来获得当地语言的隐私条款
	 */
	public String language;

	public S_Privacy(String language) {
		this.language = language;
	}

}
