package com.fenvino.bean;

/**
 * 举报一个用户
 * 
 */
public class R_Report extends R_BaseBean {

}
