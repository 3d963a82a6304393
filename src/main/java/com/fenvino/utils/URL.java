/*
 * Holds the server endpoints as mutable static strings, most of them built by appending a path to
 * BASE_URL. Java runs those concatenations once, when the class loads. Changing BASE_URL later
 * therefore leaves each derived field pointing at the old host until setValue runs and rebuilds
 * them. SERVER_URL and PRIVACY_RULE_URL are full addresses that do not depend on BASE_URL.
 */
package com.fenvino.utils;

public class URL {
	/**
	 * Not built from BASE_URL and not reassigned by setValue, so it keeps this value whatever base
	 * is chosen.
	 */
	public static String SERVER_URL = "http://app.example/server";

	/**
	 * Assigning this alone changes none of the fields below; call setValue afterwards.
	 */
	public static String BASE_URL = "http://203.0.113.10";

	// 翻译
	public static String TRANLATE_URL = BASE_URL + "/translate";
	
	// 融云token
	public static String REFRESH_RONGTOKEN_URL = BASE_URL + "/user/refreshRongyunToken";

	// 登录
	public static String LOGIN_URL = BASE_URL + "/user/login";

	// 注册
	public static String REG_URL = BASE_URL + "/user/register";

	// 注册二步
	public static String REG_INFO_URL = BASE_URL + "/user/registerInfo";

	// 条款
	public static String CLAUSE_URL = BASE_URL + "/user/tos/";
	
	// 发送邮箱验证码
	public static String SEND_EMAIL_VERIFY_URL = BASE_URL + "/user/forgetPassword1";

	// 验证码测试
	public static String TEST_VERIFY_URL = BASE_URL + "/user/forgetPassword2";

	// 忘记修改密码
	public static String FORGOT_MODIFY_PWD = BASE_URL + "/user/forgetPassword3";

	// 修改密码
	public static String MODIFY_PWD = BASE_URL + "/user/changePassword";

	// 获取用户信息
	public static String GET_USER_INFO = BASE_URL + "/user/profile";

	// 修改用户信息
	public static String MODIFY_USER_INFO = BASE_URL + "/user/profile";

	// 获取用户动态
	public static String GET_USER_ACTIVITY_URL = BASE_URL + "/user/activities";

	// 获取隐私规则
	public static String GET_USER_PRIVACY_URL = BASE_URL + "/user/privacy";

	// 设置隐私权限
	public static String POST_USER_PRIVACY_URL = BASE_URL + "/user/privacy";

	// 提交当前坐标
	public static String POST_USER_COORD_URL = BASE_URL + "/user/location";

	// 获取附近的人列表
	public static String GET_NEARBY_LIST_URL = BASE_URL + "/nearby";

	// 获取周边动态
	public static String GET_NEARBY_TRENDS_URL = BASE_URL + "/nearby/activity";

	// 获取联系人列表
	public static String GET_CONTACT_LIST_URL = BASE_URL + "/friend/list";

	// 添加好友--搜索好友
	public static String SEARCH_FRIEND_LIST_URL = BASE_URL + "/friend/search";

	// 获取新朋友列表
	public static String GET_NEW_FRIEND_URL = BASE_URL + "/friend/request";

	// 添加好友
	public static String ADD_FRIEND_URL = BASE_URL + "/friend/add";

	// 同意添加好友
	public static String AGREE_FRIEND_URL = BASE_URL + "/friend/request";

	// 获取黑名单
	public static String GET_BLACK_LIST_URL = BASE_URL + "/friend/blacklist";

	// 添加到黑名单
	public static String ADD_BLACK_LIST_URL = BASE_URL
			+ "/friend/addToBlacklist";

	// 移除黑名单
	public static String REMOVE_BLACK_LIST_URL = BASE_URL
			+ "/friend/removeFromBlacklist";

	// 设置好友备注
	public static String SET_NOTE_NAME_URL = BASE_URL + "/friend/setNoteName";

	// 设置好友权限
	public static String SET_PRIVILEGE_URL = BASE_URL + "/friend/privilege";

	// 查看其它好友信息
	public static String GET_OTHER_PROFILE_URL = BASE_URL
			+ "/friend/profile/";

	// 好友动态
	public static String GET_OTHER_TREND_URL = BASE_URL + "/activity/user";

	// 举报
	public static String ABUSE_URL = BASE_URL + "/friend/abuse";

	// 提交动态数据
	public static String POST_DISCOVER_DATA_URL = BASE_URL + "/activity/list";

	// 提交当前地点
	public static String POST_CITY_NAME_URL = BASE_URL + "/location";

	// 发布Activity
	public static String DISCOVER_NEW_TREND_URL = BASE_URL + "/activity/new";

	// 删除Activity
	public static String DELETE_TREND_URL = BASE_URL + "/activity/delete";

	// 评论Activity
	public static String COMMENT_TREND_URL = BASE_URL + "/activity/reply";

	// 获取点赞列表
	public static String GET_FAV_TREND_URL = BASE_URL + "/activity/likes";

	// 获取评论列表
	public static String GET_COMMENT_TREND_URL = BASE_URL + "/activity/comments";

	// 删除评论
	public static String DELETE_COMMENT_URL = BASE_URL
			+ "/activity/replyDelete";

	// 回复评论
	public static String REPLY_COMMENT_URL = BASE_URL
			+ "/activity/replyComment";

	// 点赞
	public static String FAV_TREND_URL = BASE_URL + "/activity/like";

	// 取消点赞
	public static String CANCEL_FAV_TREND_URL = BASE_URL + "/activity/unlike";

	// 删除好友
	public static String DELETE_FRIEND_URL = BASE_URL + "/friend/delete";

	// 获取新动态消息
	public static String INFORM_NEW_TREND_URL = BASE_URL + "/activity/updates";

	// 意见反馈
	public static String FEEDBACK_URL = BASE_URL + "/feedback";

	// 隐私权限
	public static String PRIVACY_RULE_URL = "http://app.example/site/privacy";

	// 检查版本更新
	public static String VERSION_URL = BASE_URL + "/version/android";

	/**
	 * Reassigns each field except SERVER_URL and BASE_URL from the current BASE_URL. The suffixes
	 * here must match the initializers above, and a URL field added to the class but left out of
	 * this method keeps the old base after a switch. For example, with BASE_URL set to B,
	 * LOGIN_URL becomes B + "/user/login".
	 */
	public static void setValue() {

		// Each line reads only BASE_URL and no other derived field, so the order of these
		// assignments does not matter.
		TRANLATE_URL = BASE_URL + "/translate";

		LOGIN_URL = BASE_URL + "/user/login";

		REG_URL = BASE_URL + "/user/register";

		REG_INFO_URL = BASE_URL + "/user/registerInfo";

		// Ends with a slash, as GET_OTHER_PROFILE_URL does, so a value a caller appends forms the
		// next path segment.
		CLAUSE_URL = BASE_URL + "/user/tos/";

		SEND_EMAIL_VERIFY_URL = BASE_URL + "/user/forgetPassword1";

		TEST_VERIFY_URL = BASE_URL + "/user/forgetPassword2";

		FORGOT_MODIFY_PWD = BASE_URL + "/user/forgetPassword3";

		MODIFY_PWD = BASE_URL + "/user/changePassword";

		GET_USER_INFO = BASE_URL + "/user/profile";

		// Same string as GET_USER_INFO, so the URL alone does not tell these two calls apart.
		MODIFY_USER_INFO = BASE_URL + "/user/profile";

		GET_USER_ACTIVITY_URL = BASE_URL + "/user/activities";

		GET_USER_PRIVACY_URL = BASE_URL + "/user/privacy";

		// Identical to GET_USER_PRIVACY_URL.
		POST_USER_PRIVACY_URL = BASE_URL + "/user/privacy";

		POST_USER_COORD_URL = BASE_URL + "/user/location";

		GET_NEARBY_LIST_URL = BASE_URL + "/nearby";

		GET_NEARBY_TRENDS_URL = BASE_URL + "/nearby/activity";

		GET_CONTACT_LIST_URL = BASE_URL + "/friend/list";

		SEARCH_FRIEND_LIST_URL = BASE_URL + "/friend/search";

		GET_NEW_FRIEND_URL = BASE_URL + "/friend/request";

		ADD_FRIEND_URL = BASE_URL + "/friend/add";

		// Identical to GET_NEW_FRIEND_URL; both point to /friend/request.
		AGREE_FRIEND_URL = BASE_URL + "/friend/request";

		GET_BLACK_LIST_URL = BASE_URL + "/friend/blacklist";

		ADD_BLACK_LIST_URL = BASE_URL + "/friend/addToBlacklist";

		REMOVE_BLACK_LIST_URL = BASE_URL + "/friend/removeFromBlacklist";

		SET_NOTE_NAME_URL = BASE_URL + "/friend/setNoteName";

		SET_PRIVILEGE_URL = BASE_URL + "/friend/privilege";

		// 查看其它好友信息
		GET_OTHER_PROFILE_URL = BASE_URL + "/friend/profile/";

		// 好友动态
		GET_OTHER_TREND_URL = BASE_URL + "/activity/user";

		// 举报
		ABUSE_URL = BASE_URL + "/friend/abuse";

		// 提交动态数据
		POST_DISCOVER_DATA_URL = BASE_URL + "/activity/list";

		// This path sits at the root, not under /user, so it differs from POST_USER_COORD_URL's
		// /user/location.
		POST_CITY_NAME_URL = BASE_URL + "/location";

		// 发布Activity
		DISCOVER_NEW_TREND_URL = BASE_URL + "/activity/new";

		// 删除Activity
		DELETE_TREND_URL = BASE_URL + "/activity/delete";

		// 评论Activity
		COMMENT_TREND_URL = BASE_URL + "/activity/reply";

		// 获取点赞列表
		GET_FAV_TREND_URL = BASE_URL + "/activity/likes";

		// 获取评论列表
		GET_COMMENT_TREND_URL = BASE_URL + "/activity/comments";

		// 删除评论
		DELETE_COMMENT_URL = BASE_URL + "/activity/replyDelete";

		// 回复评论
		REPLY_COMMENT_URL = BASE_URL + "/activity/replyComment";

		// 点赞
		FAV_TREND_URL = BASE_URL + "/activity/like";

		// 取消点赞
		CANCEL_FAV_TREND_URL = BASE_URL + "/activity/unlike";

		// 删除朋友
		DELETE_FRIEND_URL = BASE_URL + "/friend/delete";

		// 获取新动态消息
		INFORM_NEW_TREND_URL = BASE_URL + "/activity/updates";

		// 意见反馈
		FEEDBACK_URL = BASE_URL + "/feedback";

		// 隐私权限
		PRIVACY_RULE_URL = "http://app.example/site/privacy";

		// 检查版本更新
		VERSION_URL = BASE_URL + "/version/android";

		// 刷新融云token
		REFRESH_RONGTOKEN_URL = BASE_URL + "/user/refreshRongyunToken";

	}
}
