package com.fenvino.bean;

/**
 * 通讯录
 * 
 */
public class S_Contact extends S_BaseBean {

}
