/*
 * Version-check reply; AppVersion gives the version string, download url, update_time and release
 * note.
 */
package com.fenvino.bean;

/**
 * 版本更新
 * 
 */
public class R_Version extends R_BaseBean {
	/**
	 * 版本信息
	 */
	public AppVersion result;

	/**
	 * 版本信息的对象模型
	 * 
	 */
	public static class AppVersion {
		public String version;
		/**
		 * 下载地址
		 */
		public String url;
		public String update_time;
		/**
		 * 发表声明
		 */
		public String release_note;
	}
}
