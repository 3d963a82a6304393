/*
 * Fetches the signed-in user's blacklist and keeps a copy in ACache. requestServerInfo POSTs the
 * shared parameters, and handlerSuccessResponse parses the reply and dispatches on its
 * message_code. On success the list is cached before onSuccess runs, so the cache is current when
 * the caller reacts. The static getAcache reads it back later without a network call.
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
import com.fenvino.bean.S_BlackList;
import com.fenvino.bean.UserInfo;
import com.fenvino.cache.ACache;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.URL;

public class Get_Black_List_Model extends BaseModel {
	private HttpReqCallBack callBack;
	private S_BlackList s_BlackList=null;
	Context context =null;
	
	public Get_Black_List_Model(Context context,S_BlackList s_BlackList){
		this.context = context;
		this.s_BlackList=s_BlackList;
	}

	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils = getHttpUtils();
		RequestParams requestParams = getRequestParams(context,
				HttpRequest.HttpMethod.POST);
		this.callBack = callBack;
		httpUtils.send(HttpRequest.HttpMethod.POST, URL.GET_BLACK_LIST_URL,
				requestParams, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						handlerFailResponse(error, msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						handlerSuccessResponse(responseInfo);
					}
				});
		
		
	}

	@Override
	public void handlerSuccessResponse(ResponseInfo<String> responseInfo) {
		R_BlackList r_BlackList = null;
		try {
			// A reply that is not JSON is handled as a failed request.
			r_BlackList = JSON.parseObject(responseInfo.result, R_BlackList.class);
		} catch (JSONException e) {
			handlerParseFailure(e);
			return;
		}
		// Only two codes reach the caller: success goes to onSuccess, and a lost login key goes to
		// onFailure with a localized message. Any other code ends here with no callback.
		switch (r_BlackList.message_code) {
		case CodeUtils.REQ_SUCCESS:
			putAcache(r_BlackList, context);
			callBack.onSuccess(r_BlackList);
		
			break;
		case CodeUtils.LOGIN_KEY_LOSE:
        	callBack.onFailure(CodeUtils.LOGIN_KEY_LOSE,
        			context.getResources().getString(R.string.login_key_lose),new R_BaseBean());
			break;

		default:
			break;
		}
		
	}

	@Override
	public void handlerFailResponse(HttpException exception, String message) {
		callBackFailure(exception, message, callBack, context);
		// onFailure passes the xUtils exception code, so the caller sees the HTTP-layer code
		// rather than a server message_code.
		callBack.onFailure(exception.getExceptionCode(), message,
				new R_BaseBean());
		
	}

	/**
	 * The key is built from the current user's id taken from MyInfoGetModel, not from the
	 * response: user id 42 gives key blacklist42.
	 */
	public static void putAcache(R_BlackList r_BlackList, Context context) {
		ACache aCache = ACache.get(context);
		UserInfo userInfo = MyInfoGetModel.getUserInfo(context);
		String json = R_BlackList.ObjecttoJson(r_BlackList);
		aCache.put("blacklist" + userInfo.user_id, json);
	}

	/**
	 * Reads the key that putAcache writes, so the same user_id must be passed to find that user's
	 * list.
	 */
	public static R_BlackList getAcache(Context context, String user_id) {
		ACache aCache = ACache.get(context);
		String json = aCache.getAsString("blacklist" + user_id);
		R_BlackList r_BlackList = new R_BlackList();
		r_BlackList = (R_BlackList) R_BlackList.jsonToObject(json,
				r_BlackList);

		return r_BlackList;

	}
}
