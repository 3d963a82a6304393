package com.fenvino.bean;

/**
 * 通过邮箱修改密码
 * 
 */
public class R_VerifyModifyPwd extends R_BaseBean {

}
