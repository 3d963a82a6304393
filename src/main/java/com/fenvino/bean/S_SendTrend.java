package com.fenvino.bean;

import java.util.ArrayList;

/**
 * 发表动态
 * 
 */
public class S_SendTrend extends S_BaseBean {
	/**
	 * 图片(格式为[无附图:[],单图:[原图二进制数据],多图:[缩略图,原图,高清大图,显示图]]数据类型:List)
	 */
	public ArrayList<String> pictures;

	/**
	 * 经纬度
	 */
	public double longitude;
	/**
	 * 经纬度
	 */
	public double latitude;
	/**
	 * 素材内容
	 */
	public String content;
	/**
	 * 公开权限(0:所有人可以见 1:指定好友可见 2:指定好友不可见 3:完全私密)
	 */
	public int privacy = 0;
	/**
	 * 公开权限为指定好友可见的用户列表,用逗号隔开(privacy为2或3时,可不填此项)
	 */
	public String allow_users;
	/**
	 * privacy为指定好友不可见的用户列表,用逗号隔开(privacy为1时,可不填此项
	 */
	public String forbidden_users;
	/**
	 * notice_users:通过站内信的方式,通知该用户列表读取这条微博, 用逗号隔开(可不填此项)
	 */
	public String notice_users;
	/**
	 * 是否可匿名访问(0:否 1:是)
	 */
	public int stranger_access = 1;

}
