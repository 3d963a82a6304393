/*
 * Asks the server to translate the text q from one language to another with a POST to
 * TRANLATE_URL. It passes the parsed R_Translate to the caller only when the message code is
 * REQ_SUCCESS. It builds its own HttpUtils instead of calling getHttpUtils, while the request
 * parameters still come from getRequestParams. requestServerInfo stores the callback and must be
 * called before either handler.
 */
package com.fenvino.modelimpl;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvino.bean.R_Translate;
import com.fenvino.bean.S_Translate;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.URL;

public class TranslateModel extends BaseModel {

	private Context context;
	private S_Translate s_Translate;
	private HttpReqCallBack callBack;

	public TranslateModel(Context context, S_Translate s_Translate) {
		this.context = context;
		this.s_Translate = s_Translate;
	}

	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = getRequestParams(context,
				HttpRequest.HttpMethod.POST);
		this.callBack = callBack;
		params.addBodyParameter("from", s_Translate.from);
		params.addBodyParameter("to", s_Translate.to);
		params.addBodyParameter("q", s_Translate.q);

		httpUtils.send(HttpRequest.HttpMethod.POST, URL.TRANLATE_URL, params,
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
		R_Translate r_Translate = new R_Translate();
		r_Translate = (R_Translate) R_Translate.jsonToObject(result.result, r_Translate);
		// Any code other than REQ_SUCCESS, including a lost login key, ends here without a
		// callback.
		switch (r_Translate.message_code) {
		case CodeUtils.REQ_SUCCESS:
			callBack.onSuccess(r_Translate);
			break;

		default:
			break;
		}
	}

	@Override
	public void handlerFailResponse(HttpException error, String msg) {
		// Transport errors go only through the shared callBackFailure helper.
		callBackFailure(error, msg, callBack, context);
	}

}
