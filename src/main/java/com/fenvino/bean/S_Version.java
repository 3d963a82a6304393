package com.fenvino.bean;

/**
 * 版本更新
 * 
 */
public class S_Version extends S_BaseBean {
	/**
	 * 手机类型
	 */
	public String os = null;
	/**
	 * 版本号
	 */
	public String version = null;

}
