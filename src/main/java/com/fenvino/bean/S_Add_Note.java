/*
 * Request setting a note_name for the friend given by id.
 */
package com.fenvino.bean;

/**
 * 设置好友备注名称
 * 
 */
public class S_Add_Note extends S_BaseBean {
	public String id;

	/**
	 * 备注名称
	 */
	public String note_name;
}
