package com.fenvino.bean;

/**
 * 上传位置
 * 
 */
public class R_Location extends R_BaseBean {

}
