package com.fenvino.bean;

/**
 * 注册第二步
 * 
 */
public class R_Reg2 extends R_BaseBean {

}
