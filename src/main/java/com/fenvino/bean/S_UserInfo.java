/*
 * User profile request carrying only the inherited base fields.
 */
package com.fenvino.bean;

public class S_UserInfo extends S_BaseBean {

}
