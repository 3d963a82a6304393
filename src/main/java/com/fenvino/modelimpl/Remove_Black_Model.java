/*
 * Removes one user from the blocked list on the server and keeps the locally cached blacklist in
 * step. requestServerInfo posts the user's id from the request object. On a success code,
 * handlerSuccessResponse copies that user into the reply, drops the same user from the cached list
 * through pubAcache and then tells the caller. The cached list is read and written through
 * Get_Black_List_Model, keyed by the current user's id from MyInfoGetModel.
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
import com.fenvino.bean.R_BlackList;
import com.fenvino.bean.R_RemoveBlack;
import com.fenvino.bean.S_RemoveBlack;
import com.fenvino.bean.UserInfo;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.URL;

public class Remove_Black_Model extends BaseModel {

	private HttpReqCallBack callBack;
	private S_RemoveBlack s_RemoveBlack = null;
	Context context = null;

	public Remove_Black_Model(Context context, S_RemoveBlack s_RemoveBlack) {
		this.context = context;
		this.s_RemoveBlack = s_RemoveBlack;
	}

	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils = getHttpUtils();
		RequestParams params = getRequestParams(context,
				HttpRequest.HttpMethod.POST);
		this.callBack = callBack;
		// A missing userInfo stops the call with paramIllegal, but userInfo.user_id itself is not
		// checked.
		if (s_RemoveBlack.userInfo == null) {
			callBack.paramIllegal(
					context.getResources().getString(R.string.my_err_param),
					new R_BaseBean());
			return;
		} else {
			params.addBodyParameter("id", s_RemoveBlack.userInfo.user_id);
		}

		httpUtils.send(HttpRequest.HttpMethod.POST,
				URL.REMOVE_BLACK_LIST_URL, params,
				new RequestCallBack<String>() {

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

	public void handlerSuccessResponse(ResponseInfo<String> result) {
		R_RemoveBlack r_RemoveBlack = null;
		try {
			r_RemoveBlack = JSON.parseObject(result.result,
					R_RemoveBlack.class);
		} catch (JSONException e) {
			handlerParseFailure(e);
			return;
		}

		// Only the expired-key and success codes give a callback, and any other code ends with no
		// callback.
		switch (r_RemoveBlack.message_code) {
		
		case CodeUtils.LOGIN_KEY_LOSE:
			/* token 失效，请重新登录 */
			callBack.onFailure(CodeUtils.LOGIN_KEY_LOSE,
					context.getResources().getString(R.string.login_key_lose), new R_BaseBean());
			break;
		case CodeUtils.REQ_SUCCESS:
			/* 正常返回 */
			r_RemoveBlack.userInfo = s_RemoveBlack.userInfo;
            
			// userInfo was just copied from the request, so the caller's onSuccess receives the
			// removed user. The cache is updated before that callback runs.
			pubAcache(r_RemoveBlack.userInfo, context);
			
			callBack.onSuccess(r_RemoveBlack);
			break;
		}
	}

	public void handlerFailResponse(HttpException error, String msg) {
		callBackFailure(error, msg, callBack, context);
		callBack.onFailure(error.getExceptionCode(), msg, new R_BaseBean());
	}
	
	
	//控制缓存
		public void pubAcache(UserInfo userInfo, Context context){
			UserInfo myinfo = MyInfoGetModel.getUserInfo(context);
			R_BlackList r_BlackList = Get_Black_List_Model.getAcache(context,myinfo.user_id);
			if(r_BlackList!=null &&r_BlackList.result!=null){
				for(UserInfo _userinfo:r_BlackList.result){
					// Only the first entry with the same user_id is removed. Returning right after
					// the removal and save stops the loop from going on over a list it has just
					// changed. If nothing matches, the cache is not written.
					if(_userinfo.user_id.equals(userInfo.user_id)){
						r_BlackList.result.remove(_userinfo);
						Get_Black_List_Model.putAcache(r_BlackList, context);
						return;
					}
				}
			}
		}

}
