/*
 * Loads the comments for one item by id and returns them through the callback. requestServerInfo
 * sends a GET with the id as a query parameter, and handlerSuccessResponse parses the reply and
 * dispatches on message_code. Only success and a lost login key produce a callback. The success
 * path does not write to the cache. The static putAcache and getAcache store and restore a comment
 * list by user id, sharing their key format with Get_Comment_Model.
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
import com.fenvino.bean.R_Comments;
import com.fenvino.bean.S_Comments;
import com.fenvino.cache.ACache;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.URL;

public class Get_Comment_List_Model extends BaseModel {
	private HttpReqCallBack callBack;
	private S_Comments s_Comments=null;
	Context context =null;
	
	public Get_Comment_List_Model(Context context,S_Comments s_Comments){
		this.context = context;
		this.s_Comments=s_Comments;
	}

	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils = getHttpUtils();
		RequestParams requestParams = getRequestParams(context,
				HttpRequest.HttpMethod.GET);
		this.callBack = callBack;
		// s_Comments must be set before this call, since its id is read here.
		requestParams.addQueryStringParameter("id",s_Comments.id);
		httpUtils.send(HttpRequest.HttpMethod.GET, URL.GET_COMMENT_TREND_URL,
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
		R_Comments r_Comments=null;
		try {
			// A reply that is not JSON is handled as a failed request.
			r_Comments= JSON.parseObject(responseInfo.result,R_Comments.class);
		} catch (JSONException e) {
			handlerParseFailure(e);
			return;
		}
		switch (r_Comments.message_code) {
		case CodeUtils.REQ_SUCCESS:
			callBack.onSuccess(r_Comments);
		
			break;
		case CodeUtils.LOGIN_KEY_LOSE:
        	callBack.onFailure(CodeUtils.LOGIN_KEY_LOSE,
        			context.getResources().getString(R.string.login_key_lose),new R_BaseBean());
			break;

		// Other codes end here without a callback.
		default:
			break;
		}
		
	}

	@Override
	public void handlerFailResponse(HttpException exception, String message) {
		callBackFailure(exception, message, callBack, context);
		callBack.onFailure(exception.getExceptionCode(), message,
				new R_BaseBean());
		
	}

	public static void putAcache(R_Comments r_Comments, Context context) {
		// The cache key comes from the first comment's user, so a null or empty list cannot be
		// keyed and is not stored.
		if(r_Comments.result==null||r_Comments.result.size()==0){
			return;
		}
		ACache aCache = ACache.get(context);
		String json = R_Comments.ObjecttoJson(r_Comments);
		// The key is comment plus that user's id, for example comment42.
		aCache.put("comment"+r_Comments.result.get(0).user.user_id, json);
	}

	public static R_Comments getAcache(Context context, String user_id) {
		ACache aCache = ACache.get(context);
		String json = aCache.getAsString("comment"+user_id);
		R_Comments r_Comments = new R_Comments();
		r_Comments = (R_Comments) R_Comments.jsonToObject(json,
				r_Comments);
		// When jsonToObject gives null, an empty R_Comments is returned instead, so callers always
		// get a non-null object.
		if(r_Comments==null){
				r_Comments=new R_Comments();
		}

		return r_Comments;
		
	}



}
