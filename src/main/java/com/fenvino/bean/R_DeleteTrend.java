package com.fenvino.bean;

/**
 * 删除动态
 * 
 */
public class R_DeleteTrend extends R_BaseBean {

}
