/*
 * Loads the current user's profile with a GET. On success it hands the result to the callback,
 * then stores it locally: the user as a contact, the user's activities, and the user id under
 * "my_uid". getUserInfo reads that id back and looks up the stored contact, so it returns a user
 * only after a login or a successful fetch has written the key. Any message code other than
 * success is reported as an unknown failure.
 */
package com.fenvino.modelimpl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvino.app.R;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_UserInfo;
import com.fenvino.bean.S_UserInfo;
import com.fenvino.bean.UserInfo;
import com.fenvino.cache.ACache;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.URL;

/** 
* 获取当前用户信息.
*/
public class MyInfoGetModel extends BaseModel {

	private HttpReqCallBack callBack; 
	private S_UserInfo s_UserInfo = null;
	Context context = null;
	
	public MyInfoGetModel(Context context,S_UserInfo s_UserInfo )
	{
		this.context = context;
		this.s_UserInfo = s_UserInfo;
	}
	
	
	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {
		// Builds a new HttpUtils directly instead of calling getHttpUtils as the other models here
		// do.
		HttpUtils httpUtils = new HttpUtils();
		// No fields are added to these params, and s_UserInfo is never read.
		RequestParams params = super.getRequestParams(context, HttpRequest.HttpMethod.GET);
		this.callBack  =  callBack;
		httpUtils.send(HttpRequest.HttpMethod.GET, URL.GET_USER_INFO, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				handlerFailResponse(error,msg);
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				handlerSuccessResponse(result);
				
			}
		});

	}

	@Override
	public void handlerSuccessResponse(ResponseInfo<String> result) {
		R_UserInfo r_UserInfo = null;
		try{
			r_UserInfo =  JSON.parseObject(result.result, R_UserInfo.class);
		}catch(JSONException e )
		{	
			handlerParseFailure(e);
			return;
		}
		switch(r_UserInfo.message_code)
		{
		case CodeUtils.REQ_SUCCESS:
			// onSuccess runs before putUserInfo, so a listener that calls getUserInfo inside
			// onSuccess reads the database before this response is saved.
			callBack.onSuccess(r_UserInfo);
			putUserInfo(r_UserInfo,context);
			break;
		default:
			callBack.onFailure(r_UserInfo.message_code,
					context.getResources().getString(R.string.str_unknown),new R_BaseBean());
			break;
		}
	}

	@Override
	public void handlerFailResponse(HttpException error, String msg) {
		callBackFailure(error, msg, callBack, context);
		callBack.onFailure(
				error.getExceptionCode(),msg,new R_BaseBean());
	}

	/**
	 * Public and static so that MyInfoModifyModel can store its result the same way. Activities
	 * are saved with the SINGLEFRIEND type, and "my_uid" is the same key that LoginModel sets.
	 */
	public static void putUserInfo(R_UserInfo r_UserInfo,Context context)
	{
		    MessageService messageService = new MessageService(context);
		    messageService.saveContact(r_UserInfo.result.user, r_UserInfo.result.user.user_id);
			messageService.saveActivity(r_UserInfo.result.activity,GlobalTools.TRENDTYPE.SINGLEFRIEND);
			ACache aCache =ACache.get(context);
			aCache.put("my_uid",r_UserInfo.result.user.user_id);
	}
	
	public static  UserInfo getUserInfo(Context context)
	{
		String current_uid = ACache.get(context).getAsString("my_uid");
	    MessageService messageService = new MessageService(context);
		// A missing or empty id returns null without touching the database. Otherwise the id is
		// passed as both arguments of the lookup.
		return (current_uid == null || "".equals(current_uid)) ? null: messageService.getUserInfo(current_uid, current_uid);
	}
	

}
