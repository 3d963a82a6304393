/*
 * Logs a user in with an email and password. requestServerInfo rejects an empty field through
 * paramIllegal without sending anything; otherwise it POSTs the credentials and shows a wait
 * dialog. The success handler maps the server's message code either to onSuccess or to one of
 * several onFailure messages. Before onSuccess it writes the credentials, keys, tokens and user id
 * to ACache and saves the user as a contact. The static helpers read those cache keys back, and
 * the clear methods remove them or wipe stored chat and activity data.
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
import com.fenvino.bean.R_Login;
import com.fenvino.bean.S_Login;
import com.fenvino.cache.ACache;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.FileUtil;
import com.fenvino.utils.MyProgressDialog;
import com.fenvino.utils.URL;

public class LoginModel extends BaseModel{
	private S_Login  s_Login = null;
	Context context = null;
	MyProgressDialog progressDialog;

	private HttpReqCallBack callBack; 
	public LoginModel(Context context,S_Login s_Login)
	{
		this.context = context;
		this.s_Login = s_Login;
		
	}

	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils  = super.getHttpUtils();
		// Unlike the other models here, this builds a bare RequestParams and does not call
		// getRequestParams.
		RequestParams params = new RequestParams();
		this.callBack  = callBack;
		// Email is checked before password, so when both are empty only the email message is
		// reported. On either failure no request is sent and no dialog is shown.
		if(s_Login.email == null || "".equals(s_Login.email) )
		{
			callBack.paramIllegal( context.getResources().getString(R.string.reg_email_null),new R_BaseBean());
		}else if(s_Login.pwd == null || "".equals(s_Login.pwd))
		{
			callBack.paramIllegal( context.getResources().getString(R.string.reg_pwd_null),new R_BaseBean());
		}else{
			params.addBodyParameter("email", s_Login.email);
			params.addBodyParameter("password", s_Login.pwd);
			httpUtils.send(HttpRequest.HttpMethod.POST, URL.LOGIN_URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					handlerFailResponse(error, msg);
				}
				@Override
				public void onSuccess(ResponseInfo<String> result) {
					handlerSuccessResponse(result);
				}
			});
			// The dialog is shown after the asynchronous send is issued. Both response handlers
			// dismiss it.
			progressDialog = new MyProgressDialog(context,R.string.str_wait);
			progressDialog.show();
		}
	}

	@Override
	public void handlerSuccessResponse(ResponseInfo<String> result) {
		R_Login r_Login = null;
		try{
			 r_Login = JSON.parseObject(result.result, R_Login.class);
		}catch(JSONException e)
		{
			handlerParseFailure(e);
			return;
		}
		
		// A message code outside the listed cases gets no callback, but the dialog is still
		// dismissed below.
		switch(r_Login.message_code)
		{
			case CodeUtils.LOGIN_SUCCESS:
				// The cache is filled before onSuccess so that a listener can read getAppKey,
				// getCurrentUid and the tokens straight away.
				putAcache(r_Login,context);
				callBack.onSuccess(r_Login);
				break;
			case CodeUtils.LOGIN_NOT_EXSIT:
				callBack.onFailure(
						CodeUtils.LOGIN_NOT_EXSIT, context.getResources().getString(R.string.login_not_exsit),new R_BaseBean());
				break;
			case CodeUtils.LOGIN_PWD_ERROR:
				callBack.onFailure(
						CodeUtils.LOGIN_PWD_ERROR,context.getResources().getString(R.string.login_pwd_error),new R_BaseBean());
				break;
			case CodeUtils.LOGIN_USER_FORBID:
				callBack.onFailure(
						CodeUtils.LOGIN_USER_FORBID,context.getResources().getString(R.string.login_user_forbid),new R_BaseBean());
				break;
			case CodeUtils.LOGIN_KEY_LOSE:
				callBack.onFailure(
						CodeUtils.LOGIN_KEY_LOSE,context.getResources().getString(R.string.login_key_lose),new R_BaseBean());
				break;

		}
		// progressDialog is only assigned on the branch that sends the request, so it is checked
		// for null before dismissing.
		if(progressDialog != null){
			progressDialog.dismiss();
		}		
	}

	@Override
	public void handlerFailResponse(HttpException error, String msg) {
	    callBackFailure(error, msg, callBack, context);
	    if(progressDialog != null){
			progressDialog.dismiss();
		}		
	}
	
	/**
	 * Email and password come from the request object, while keys, tokens and user id come from
	 * the response. The response's user is also saved as a contact under its own user_id.
	 */
	private void  putAcache(R_Login r_Login,Context context)
	{
			ACache aCache =ACache.get(context.getApplicationContext());
			aCache.put("password", s_Login.pwd);
			aCache.put("email",    s_Login.email);
			aCache.put("app_key",   r_Login.result.app_key);
			aCache.put("app_token",    r_Login.result.app_token);
			aCache.put("rongyun_token",    r_Login.result.rongyun_token);
			aCache.put("my_uid",    r_Login.result.user_id);
			
			MessageService messageService = new MessageService(context);
			messageService.saveContact(r_Login.result.user, r_Login.result.user.user_id);

	}
	
	public static String  getRongYunToken(Context context){
		
		return ACache.get(context).getAsString("rongyun_token");
		
	}
	
	/**
	 * Overwrites the token that putAcache stored at login.
	 */
	public static void setRongYunToken(Context context,String rongyun_token)
	{
		ACache.get(context).put("rongyun_token", rongyun_token);

	}
	
	public static String  getAppKey(Context context){
		
		return ACache.get(context).getAsString("app_key");
		
	}
	
	public static String  getPassword(Context context){
		
		return ACache.get(context).getAsString("password");
		
	}
	
	public static String  getEmail(Context context){
		
		return ACache.get(context).getAsString("email");
		
	}
	
	public static String  getCurrentUid(Context context){
		
		return ACache.get(context).getAsString("my_uid");
		
	}
	
	/**
	 * Removes the six keys that putAcache writes. The location keys cached by LoadLocationModel
	 * are not removed.
	 */
	public static void clearAcache(Context _context){
		
		ACache aCache =ACache.get(_context.getApplicationContext());
		aCache.remove("password");
		aCache.remove("email");
		aCache.remove("app_key");
		aCache.remove("app_token");
		aCache.remove("rongyun_token" );
		aCache.remove("my_uid" );
		
		
		
	}
	
	/**
	 * Clears stored chat records, then deletes the chat image and voice cache paths, each built
	 * with an empty file name.
	 */
	public static void clearChatAcache(Context _context)
	{
		MessageService messageService = new MessageService(_context);
		messageService.clearChatRecord();
        FileUtil.delFile(FileUtil.getImageChatAcachePath(_context, ""));
		FileUtil.delFile(FileUtil.getVioceAcachePath(_context, ""));


		
	}
	
	/**
	 * Clears stored activities and deletes the image cache path. The login keys in ACache are left
	 * untouched.
	 */
	public static void clearAllAcache(Context _context)
	{
		 MessageService messageService = new MessageService(_context);
	     messageService.clearActivites();
	     FileUtil.delFile(FileUtil.getImageAcachePath(_context, ""));


	}


}
