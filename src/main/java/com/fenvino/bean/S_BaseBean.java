/*
 * Request base that stamps each instance with its creation millis and a random int.
 */
package com.fenvino.bean;

import java.util.Random;

public class S_BaseBean {

	public String timestamp = System.currentTimeMillis() + "";
	public String random_code = new Random().nextInt() + "";
	public String app_key = "";

}
