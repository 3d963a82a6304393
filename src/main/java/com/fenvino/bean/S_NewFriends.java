package com.fenvino.bean;

/**
 * 获取最新的好友
 * 
 */
public class S_NewFriends extends S_BaseBean {

}
