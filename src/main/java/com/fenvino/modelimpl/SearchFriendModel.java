/*
 * Searches for friends by id, by country or by both, posting whichever fields are filled to the
 * search URL. requestServerInfo adds each non-empty field to the params and gives up with
 * onFailure when both are empty. handlerSuccessResponse parses the JSON reply and passes it to the
 * base model's callBackSuccess.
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
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_SearchFriend;
import com.fenvino.bean.S_SearchFriend;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.URL;

public class SearchFriendModel extends BaseModel {

	private HttpReqCallBack callBack;
	private S_SearchFriend s_SearchFriend = null;
	Context context = null;

	/* 初始化构造的时候要传入Context和业务数据对象(S_SearchFriend) */
	public SearchFriendModel(Context context, S_SearchFriend s_SearchFriend) {
		this.context = context;
		this.s_SearchFriend = s_SearchFriend;
	}

	/* 业务请求方法 */
	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils = getHttpUtils();
		RequestParams params = getRequestParams(context, HttpRequest.HttpMethod.POST);
		this.callBack = callBack;
        if(s_SearchFriend.id!=null&&!s_SearchFriend.id.equals("")){
        	params.addBodyParameter("id", s_SearchFriend.id);
        }
        if(s_SearchFriend.country!=null&&!s_SearchFriend.country.equals("")){
        	params.addBodyParameter("country", s_SearchFriend.country);
        }
        
        // Both fields are added before this test, so the params are built even when the call is
        // then dropped. With neither field set, the caller gets onFailure with UNKONW, an empty
        // message and a null bean, not paramIllegal.
        if((s_SearchFriend.country==null||s_SearchFriend.country.equals(""))&&(s_SearchFriend.id==null||s_SearchFriend.id.equals(""))){
        	callBack.onFailure(CodeUtils.UNKONW, "", null);
        	return;
        }

		httpUtils.send(HttpRequest.HttpMethod.POST, URL.SEARCH_FRIEND_LIST_URL, params, new RequestCallBack<String>() {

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

	/**
	 * Parses the reply into R_SearchFriend. Result codes are not examined here; callBackSuccess in
	 * the base model decides what the caller sees.
	 */
	public void handlerSuccessResponse(ResponseInfo<String> result) {

		R_SearchFriend r_SearchFriend = null;

		try {
			// A reply that is not JSON is handled as a failed request.
			r_SearchFriend = JSON.parseObject(result.result,R_SearchFriend.class);

		} catch (JSONException e) {
			handlerParseFailure(e);
			return;
		}

		/* 成功信息处理 */
		callBackSuccess(r_SearchFriend, callBack, context);

	}

	public void handlerFailResponse(HttpException error, String msg) {
		// The caller's onFailure is also called directly after callBackFailure, with the exception
		// code and message.
		callBackFailure(error, msg, callBack, context);
		callBack.onFailure(error.getExceptionCode(), msg, new R_BaseBean());
	}

}
