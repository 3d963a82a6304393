/*
 * Holds a local image's name, URL and decoded bitmap together.
 */
package com.fenvino.bean;

import android.graphics.Bitmap;

/**
 * 本地图片
 *
 */
public class Picture {
	public String image_name;
	public String image_url;
	public Bitmap bitmap;
}
