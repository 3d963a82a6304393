package com.fenvino.bean;

import java.util.List;

/**
 * 翻译
 * 
 */
public class R_Translate extends R_BaseBean {
	/**
	 * 服务器返回信息
	 */
	public Translates result;

	/**
	 * 翻译结果
	 * 
	 */
	public static class Translates {
		/**
		 * 翻译前的语言
		 */
		public String from;
		/**
		 * 翻译后的语言
		 */
		public String to;
		/**
		 * 翻译的结果
		 */
		public List<Translate> trans_result;
	}

	/**
	 * 翻译结果
	 * 
	 */
	public static class Translate {
		/**
		 * 翻译前内容
		 */
		public String src;
		/**
		 * 翻译后的内容
		 */
		public String dst;
	}
}
