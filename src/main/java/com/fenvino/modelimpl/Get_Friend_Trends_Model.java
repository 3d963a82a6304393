/*
 * Pages through another user's activity feed and caches the latest page by that user's id.
 * requestServerInfo fills in a default tag and limit on the caller's S_Other_Trend, then POSTs id,
 * since_id, tag and limit. handlerSuccessResponse copies the tag back onto the response, caches it
 * and calls onSuccess. The cache key is the user id followed by activies, and the two putAcache
 * overloads and getAcache all use that form.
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
import com.fenvino.bean.R_OtherUserTrend;
import com.fenvino.bean.S_Other_Trend;
import com.fenvino.cache.ACache;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.URL;

public class Get_Friend_Trends_Model extends BaseModel {
	private HttpReqCallBack callBack;
	private S_Other_Trend s_Other_Trend=null;
	Context context =null;
	
	public Get_Friend_Trends_Model(Context context,S_Other_Trend s_Other_Trend){
		this.context = context;
		this.s_Other_Trend=s_Other_Trend;
	}

	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils = getHttpUtils();
		RequestParams requestParams = getRequestParams(context,
				HttpRequest.HttpMethod.POST);
		this.callBack = callBack;
		// Defaults are written into the caller's S_Other_Trend itself, so the object keeps them
		// for later requests and the success handler can read the tag used.
		if(s_Other_Trend.tag==null||"".equals(s_Other_Trend.tag)){
			s_Other_Trend.tag=GlobalTools.NEXT;
		}
		// A missing, zero or negative limit is replaced with the default page size.
		if(s_Other_Trend.limit==null||s_Other_Trend.limit<=0){
			s_Other_Trend.limit=GlobalTools.LIMIT_DEFULT;
		}
		requestParams.addBodyParameter("id",s_Other_Trend.id);
		
			// since_id is sent as given, with no default applied.
			requestParams.addBodyParameter("since_id",s_Other_Trend.since_id);
		
		requestParams.addBodyParameter("tag", s_Other_Trend.tag);
		// limit is an object type; after the default above it is non-null, and its string form is
		// sent.
		requestParams.addBodyParameter("limit", s_Other_Trend.limit+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, URL.GET_OTHER_TREND_URL,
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
		R_OtherUserTrend r_OtherUserTrend = null;
		try {
			r_OtherUserTrend = JSON.parseObject(responseInfo.result, R_OtherUserTrend.class);
		} catch (JSONException e) {
			handlerParseFailure(e);
			return;
		}
		switch (r_OtherUserTrend.message_code) {
		case CodeUtils.REQ_SUCCESS:
			// Copying the request's tag onto the response tells the caller which tag this page was
			// fetched with, since the reply itself is parsed fresh.
			r_OtherUserTrend.tag=s_Other_Trend.tag;
			putAcache(r_OtherUserTrend, context);
			callBack.onSuccess(r_OtherUserTrend);
		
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
		// The shared failure handler shows the notice, then onFailure reaches the caller.
		callBackFailure(exception, message, callBack, context);
		callBack.onFailure(exception.getExceptionCode(), message,
				new R_BaseBean());
		
	}

	public static R_OtherUserTrend getAcache(String id, Context context) {
		ACache aCache = ACache.get(context);
		String json = aCache
				.getAsString(id+"activies");
		R_OtherUserTrend info = new R_OtherUserTrend();
		info = (R_OtherUserTrend) R_OtherUserTrend.jsonToObject(json,
				info);
		return info;
	}

	public static void putAcache(R_OtherUserTrend r_OtherUserTrend, Context context) {
		ACache aCache = ACache.get(context);
		String json = R_OtherUserTrend.ObjecttoJson(r_OtherUserTrend);
		// The key comes from the first entry's user, so an empty or missing result is not cached;
		// a user id of 42 gives key 42activies.
		if(r_OtherUserTrend.result!=null && r_OtherUserTrend.result.size()>0){
			aCache.put(r_OtherUserTrend.result.get(0).user.user_id+"activies", json);
		}
	}

	public static void putAcache(String json, String id, Context context) {
		// Writes raw JSON under the same key form, letting callers store a feed they already hold;
		// the application context is used for ACache here.
		ACache aCache = ACache.get(context.getApplicationContext());
		aCache.put(id+"activies", json);
	}

}
