/*
 * Marks an activity as liked with a GET to FAV_TREND_URL carrying the activity id, then maps the
 * server's message code onto the caller's callback. Each result passed back, success or failure,
 * carries the original Activity object from the request bean, so the caller can tell which item
 * the answer belongs to. requestServerInfo must be called first, as it stores the callback used by
 * both handlers.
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
import com.fenvino.bean.R_Like;
import com.fenvino.bean.S_Like;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.URL;

public class SendLikeModel extends BaseModel {

	private HttpReqCallBack callBack;

	private S_Like s_Like = null;
	Context context = null;

	public SendLikeModel(Context context, S_Like s_Like) {
		this.context = context;

		this.s_Like = s_Like;

	}

	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {

		HttpUtils httpUtils = getHttpUtils();
		RequestParams params = getRequestParams(context,
				HttpRequest.HttpMethod.GET);
		this.callBack = callBack;

		params.addQueryStringParameter("id", s_Like.activity.id);

		httpUtils.send(HttpRequest.HttpMethod.GET, URL.FAV_TREND_URL, params,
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

	@Override
	public void handlerSuccessResponse(ResponseInfo<String> result) {
		R_Like r_Like = null;

		try {
			// A reply that is not JSON is handled as a failed request.
			r_Like = JSON.parseObject(result.result, R_Like.class);
		} catch (JSONException e) {
			handlerParseFailure(e);
			return;
		}

		// The activity is attached before the switch, so all three branches deliver a result that
		// points at the liked activity.
		r_Like.activity = s_Like.activity;

		// A lost login key and any code other than REQ_SUCCESS both end in onFailure, with
		// LOGIN_KEY_LOSE or UNKNOWN as the code and the matching string resource as the message.
		switch (r_Like.message_code) {
		case CodeUtils.LOGIN_KEY_LOSE:
			callBack.onFailure(
					CodeUtils.LOGIN_KEY_LOSE,
					context.getResources().getString(R.string.login_key_lose),
					r_Like);
			break;
		case CodeUtils.REQ_SUCCESS:
			callBack.onSuccess(r_Like);
			break;
		default:
			callBack.onFailure(
					CodeUtils.UNKNOWN,
					context.getResources().getString(R.string.str_unknown),
					r_Like);
			break;
		}

	}

	@Override
	public void handlerFailResponse(HttpException error, String msg) {
		callBackFailure(error, msg, callBack, context);
		// A fresh R_Like is built here only to carry the activity, since a transport failure
		// leaves no parsed reply.
		R_Like r_Like = new R_Like();
		r_Like.activity = s_Like.activity;
		callBack.onFailure(error.getExceptionCode(), msg, r_Like);
	}

}
