/*
 * Changes the user's password. requestServerInfo checks the old, new and confirmation passwords in
 * turn; for the first problem it shows a toast and calls paramIllegal, and it POSTs the old and
 * new passwords only when the confirmation matches. The response is parsed with
 * R_ModifyPwd.jsonToObject, given the new password from the request, and passed to the base
 * callBackSuccess. The static putAcache lets a caller store that password under the same
 * "password" key that LoginModel writes and reads.
 */
package com.fenvino.modelimpl;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvino.app.R;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_ModifyPwd;
import com.fenvino.bean.S_ModifyPwd;
import com.fenvino.cache.ACache;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.ToastView;
import com.fenvino.utils.URL;

/** 
* 修改密码.
*/
public class ModifyPwdModel extends BaseModel{

	private Context context;
	private S_ModifyPwd s_ModifyPwd;
	private HttpReqCallBack callBack; 
	
	public ModifyPwdModel(Context context,S_ModifyPwd s_ModifyPwd)
	{
		this.context = context;
		this.s_ModifyPwd = s_ModifyPwd;
		
	}
	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils  = super.getHttpUtils();
		RequestParams params = super.getRequestParams(context, HttpRequest.HttpMethod.POST);
		this.callBack = callBack;
		
		// The checks stop at the first failure. The equality test runs last, so password_sure is
		// known to be non-null and non-empty when equals is called on it.
		if(s_ModifyPwd.old_password == null || "".equals(s_ModifyPwd.old_password))
		{
			ToastView toastView = new ToastView(context, R.string.reg_old_pwd_null); 
			toastView.show();
			callBack.paramIllegal( context.getResources().getString(R.string.reg_old_pwd_null),new R_BaseBean());
		}else if(s_ModifyPwd.password == null || "".equals(s_ModifyPwd.password) )
		{
			ToastView toastView = new ToastView(context, R.string.reg_new_pwd_null); 
			toastView.show();
			callBack.paramIllegal( context.getResources().getString(R.string.reg_new_pwd_null),new R_BaseBean());
		}else if(s_ModifyPwd.password_sure == null || "".equals(s_ModifyPwd.password_sure) )
		{
			ToastView toastView = new ToastView(context, R.string.reg_pwd_sure_null); 
			toastView.show();
			callBack.paramIllegal( context.getResources().getString(R.string.reg_pwd_sure_null),new R_BaseBean());
		}else if(!s_ModifyPwd.password_sure.equals(s_ModifyPwd.password) )
		{
			ToastView toastView = new ToastView(context, R.string.reg_pwd_diff); 
			toastView.show();
			callBack.paramIllegal( context.getResources().getString(R.string.reg_pwd_diff),new R_BaseBean());
		}else{
			// Only the old and new passwords are sent; the confirmation is used solely for the
			// local comparison.
			params.addBodyParameter("old_password",    s_ModifyPwd.old_password);
			params.addBodyParameter("password",    s_ModifyPwd.password);

			
			httpUtils.send(HttpRequest.HttpMethod.POST, URL.MODIFY_PWD, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					handlerFailResponse(error, msg);
				}
				@Override
				public void onSuccess(ResponseInfo<String> result) {
					handlerSuccessResponse(result);
				}
			});
		}
	 
	}

	@Override
	public void handlerSuccessResponse(ResponseInfo<String> result) {
		R_ModifyPwd r_ModifyPwd = new R_ModifyPwd();
		r_ModifyPwd = (R_ModifyPwd) R_ModifyPwd.jsonToObject(result.result,r_ModifyPwd);
		// The new password is copied from the request, not read from the response, so the result
		// can go straight to putAcache.
		r_ModifyPwd.password = s_ModifyPwd.password;
		callBackSuccess(r_ModifyPwd, callBack, context);
	}

	@Override
	public void handlerFailResponse(HttpException error, String msg) {
		callBackFailure(error, msg, callBack, context);
	}
	
	/**
	 * Static, and not called in this class, so the caller decides whether and when the new
	 * password replaces the cached one.
	 */
	public  static void  putAcache(Context context,R_ModifyPwd r_ModifyPwd)
	{
			ACache aCache =ACache.get(context.getApplicationContext());
			aCache.put("password", r_ModifyPwd.password);
	}

}
