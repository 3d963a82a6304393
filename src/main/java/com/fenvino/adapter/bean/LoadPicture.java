/*
 * A plain mutable holder with two public string fields, format and data, which callers set
 * directly.
 */
package com.fenvino.adapter.bean;

/**
 * @FileName:LoadPicture.java
 * @Description: 发送图片或视频的信息对象
 */
public class LoadPicture {

	public String format;
	public String data;

}
