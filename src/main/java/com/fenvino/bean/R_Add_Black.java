package com.fenvino.bean;

/**
 * 添加用户至黑名单
 * 
 */
public class R_Add_Black extends R_BaseBean {

}
