/*
 * Cancels a like with a GET to CANCEL_FAV_TREND_URL carrying the activity id and reports back
 * through the caller's callback. The models that use JSON.parseObject parse into a new object;
 * this one converts the reply with R_UnLike.jsonToObject into a pre-built R_UnLike instead. As in
 * the like model, every result handed back carries the activity from the request bean.
 * requestServerInfo sets the callback field, so it has to run first.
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
import com.fenvino.bean.R_UnLike;
import com.fenvino.bean.S_UnLike;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.URL;

public class SendUnLikeModel extends BaseModel {

	private HttpReqCallBack callBack;

	private S_UnLike s_UnLike = null;
	Context context = null;

	public SendUnLikeModel(Context context, S_UnLike s_UnLike) {
		this.context = context;

		this.s_UnLike = s_UnLike;

	}

	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {

		HttpUtils httpUtils = getHttpUtils();
		RequestParams params = getRequestParams(context,
				HttpRequest.HttpMethod.GET);
		this.callBack = callBack;

		params.addQueryStringParameter("id", s_UnLike.activity.id);
		httpUtils.send(HttpRequest.HttpMethod.GET, URL.CANCEL_FAV_TREND_URL,
				params, new RequestCallBack<String>() {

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
    
        R_UnLike r_UnLike = new R_UnLike();
		// The return value is cast back to R_UnLike and replaces the empty instance created above.
		r_UnLike = (R_UnLike) R_UnLike.jsonToObject(result.result, r_UnLike);
		r_UnLike.activity = s_UnLike.activity;

		// LOGIN_KEY_LOSE and unknown codes both become onFailure, told apart by the code and
		// string resource passed.
		switch (r_UnLike.message_code) {
		case CodeUtils.LOGIN_KEY_LOSE:
			callBack.onFailure(
					CodeUtils.LOGIN_KEY_LOSE,
					context.getResources().getString(R.string.login_key_lose),
					r_UnLike);
			break;
		case CodeUtils.REQ_SUCCESS:
			callBack.onSuccess(r_UnLike);
			break;
		default:
			callBack.onFailure(
					CodeUtils.UNKNOWN,
					context.getResources().getString(R.string.str_unknown),
					r_UnLike);
			break;
		}

	}

	@Override
	public void handlerFailResponse(HttpException error, String msg) {
		callBackFailure(error, msg, callBack, context);
		// With no parsed reply, a new R_UnLike is made only to carry the activity to onFailure.
		R_UnLike r_UnLike = new R_UnLike();
		r_UnLike.activity = s_UnLike.activity;
		callBack.onFailure(error.getExceptionCode(), msg, r_UnLike);
	}

}
