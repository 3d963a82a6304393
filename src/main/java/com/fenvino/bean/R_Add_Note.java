package com.fenvino.bean;

/**
 * 设置好友备注名称
 * 
 */
public class R_Add_Note extends R_BaseBean {
	/**
	 * 好友备注名称
	 */
	public String note_name;
}
