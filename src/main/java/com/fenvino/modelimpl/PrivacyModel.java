/*
 * Fetches the privacy rule text for one language from the server with a GET and hands the raw
 * reply to the caller's HttpReqCallBack. The request object comes in through the constructor,
 * requestServerInfo checks it and sends the call, and the xUtils callbacks route the reply into
 * handlerSuccessResponse or handlerFailResponse, which both report through the callback kept by
 * requestServerInfo.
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
import com.fenvino.bean.R_Privacy;
import com.fenvino.bean.S_Privacy;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.URL;

public class PrivacyModel extends BaseModel {

	private HttpReqCallBack callBack;
	private S_Privacy s_Privacy = null;
	Context context = null;

	public PrivacyModel(Context context, S_Privacy s_Privacy) {
		this.context = context;
		this.s_Privacy = s_Privacy;

	}

	public void requestServerInfo(HttpReqCallBack callBack) {

		// Stored before any check so that the response handlers, which run later, report to this
		// caller.
		this.callBack = callBack;

		/* http方法封装 */
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		/* 请求参数检查 */
		if (s_Privacy.language == null || "".equals(s_Privacy.language)) {
			// A null or empty language ends the call here with paramIllegal, and no request is
			// sent.
			callBack.paramIllegal(context.getResources().getString(R.string.reg_email_null), new R_BaseBean());
			return;
		} else {
			params.addQueryStringParameter("language",
					s_Privacy.language);
		}


		httpUtils.send(HttpRequest.HttpMethod.GET, URL.PRIVACY_RULE_URL, params, new RequestCallBack<String>() {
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

		R_Privacy r_Privacy = new R_Privacy();
		// The reply body is passed on as an unparsed string, with no message code checked.
		r_Privacy.result  = result.result;

		/* 响应回调 */
		callBack.onSuccess(r_Privacy);
	}

	public void handlerFailResponse(HttpException error, String msg) {
		callBackFailure(error, msg, callBack, context);
	}
}
