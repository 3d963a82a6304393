package com.fenvino.bean;

/**
 * 修改用户信息
 * 
 */
public class S_ModifyUser {

	/**
	 * 图片数据
	 */
	public byte[] data;
	/**
	 * 性别
	 */
	public int sex;
	/**
	 * 用户昵称
	 */
	public String nickname;
	/**
	 * 地址
	 */
	public String address;
	/**
	 * 国家
	 */
	public String country;
	/**
	 * 语言
	 */
	public String language;
	/**
	 * 年龄
	 */
	public String age;
	/**
	 * 个性签名
	 */
	public String description;
}
