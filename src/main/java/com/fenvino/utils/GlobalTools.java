package com.fenvino.utils;

public class GlobalTools {
	/**
	 * Visibility levels; these are mutable statics, not constants, so any caller can reassign
	 * them.
	 */
	public static int PUBLIC = 0;
	public static int PRIVATE = 1;
	public static int PORTION = 2;
	public static int REFUSE = 3;
	
	/**
	 * Image size limits used elsewhere, full size 960 and thumbnail 100.
	 */
	public static int IMAGE =960;
	public static int IMAGE_THUMB =100 ;
	
	public enum READ_STATE{
		ALL,
		READ,
		UNREAD
	}
	
	public enum FRIEND{
		UNFRIEND,
		FRIEND
	}
	
	/* Log Type */
	public enum TYPE{
		LIKE,
		COMMENT,
		AT,
		COMMENTME
	}
	
	public enum TRENDTYPE{
		NEARBY,
		FRIENDS,
		SINGLEFRIEND,
		NEWTREND
	}
	
	public static String PREV = "prev";
	public static String NEXT = "next";
	
	/* Default query amount */
	public static int LIMIT_DEFULT = 10;
	
	public static String ACTION_MESSAGE = "action_message";
	
	/* New Friend Message, dynamic changes*/
	public static String MESSAGE_RECEIVED_NEWFRIEND = "new_friends";
	/* New Friend, Put together to show*/
	public static String MESSAGE_NEWFRIEND_LIST = "new_friends_list";
	
	/* New contact information*/
	public static String MESSAGE_RECEIVED_CONTACTS = "friends_list_update";
	
	/* New Trend Message*/
	public static String MESSAGE_RECEIVED_TRENDS = "friends_trends_update";
	
	/* App key lost*/
	public static String MESSAGE_APP_KEY_LOSE = "app_login_lose";
	
	/**
	 * Shared mutable state across the whole process.
	 */
	public static int initItem = 0;
}
