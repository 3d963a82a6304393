/*
 * Fetches the list of likes for one item and keeps the most recent list in ACache.
 * requestServerInfo sends a GET with the id as a query parameter. handlerSuccessResponse parses
 * the reply and dispatches on message_code, and a successful list is cached before onSuccess is
 * called. getAcache returns that cached list without a request.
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
import com.fenvino.bean.R_Likes;
import com.fenvino.bean.S_Likes;
import com.fenvino.cache.ACache;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.URL;

public class Get_Like_List_Model extends BaseModel {
	private HttpReqCallBack callBack;
	private S_Likes s_Likes=null;
	Context context =null;
	
	public Get_Like_List_Model(Context context,S_Likes s_Likes){
		this.context = context;
		this.s_Likes=s_Likes;
	}

	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils = getHttpUtils();
		RequestParams requestParams = getRequestParams(context,
				HttpRequest.HttpMethod.GET);
		this.callBack = callBack;
		// The id is read from the S_Likes given to the constructor, so it must be set before this
		// call.
		requestParams.addQueryStringParameter("id",s_Likes.id);
		httpUtils.send(HttpRequest.HttpMethod.GET, URL.GET_FAV_TREND_URL,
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
		R_Likes r_Likes = null;
		try {
			// A reply that is not JSON is handled as a failed request.
			r_Likes= JSON.parseObject(responseInfo.result,R_Likes.class);
		} catch (JSONException e) {
			handlerParseFailure(e);
			return;
		}
		// Only success and a lost login key reach the caller; other codes are dropped here.
		switch (r_Likes.message_code) {
		case CodeUtils.REQ_SUCCESS:
			putAcache(r_Likes, context);
			callBack.onSuccess(r_Likes);
		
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
		// The caller receives the xUtils exception code, which comes after the shared
		// callBackFailure handling.
		callBack.onFailure(exception.getExceptionCode(), message,
				new R_BaseBean());
		
	}

	public static void putAcache(R_Likes r_Likes, Context context) {
		ACache aCache = ACache.get(context);
		String json = R_Likes.ObjecttoJson(r_Likes);
		// The key is fixed at likes rather than built from the id, so each successful fetch
		// overwrites the list cached for any earlier item.
		aCache.put("likes", json);
	}

	public static R_Likes getAcache(Context context) {
		ACache aCache = ACache.get(context);
		// Reads that single entry, so it returns whichever item's likes were fetched last.
		String json = aCache.getAsString("likes");
		R_Likes r_Likes = new R_Likes();
		r_Likes = (R_Likes) R_Likes.jsonToObject(json,
				r_Likes);
		return r_Likes;
	}


}
