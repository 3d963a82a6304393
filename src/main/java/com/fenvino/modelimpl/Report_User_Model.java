/*
 * Reports a user to the server with a GET that carries an id, a type and a code. On success it
 * sends a broadcast so that receivers of the contacts action can react. requestServerInfo needs
 * both id and type to be non-empty, otherwise it calls paramIllegal and sends nothing.
 * handlerSuccessResponse parses the JSON reply, and only the expired-key and success codes lead to
 * a callback.
 */
package com.fenvino.modelimpl;

import android.content.Context;
import android.content.Intent;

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
import com.fenvino.bean.R_Report;
import com.fenvino.bean.S_Report;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.URL;

public class Report_User_Model extends BaseModel {

	private HttpReqCallBack callBack;
	private S_Report s_Report = null;
	Context context = null;

	public Report_User_Model(Context context, S_Report s_Report) {
		this.context = context;
		this.s_Report = s_Report;
	}

	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils = getHttpUtils();
		RequestParams params = getRequestParams(context, HttpRequest.HttpMethod.GET);
		this.callBack = callBack;
		if (s_Report.id == null || "".equals(s_Report.id)) {
			callBack.paramIllegal(context.getResources().getString(R.string.my_err_param), new R_BaseBean());
			return;
		} else {
			if (s_Report.type == null || "".equals(s_Report.type)) {
				callBack.paramIllegal(context.getResources().getString(R.string.my_err_param), new R_BaseBean());
				return;
			} else {
				params.addQueryStringParameter("id", s_Report.id);
				params.addQueryStringParameter("type", s_Report.type + "");
				// code is sent without a check. Concatenating it with an empty string turns it
				// into text, so a null reference would go out as the word null.
				params.addQueryStringParameter("code", s_Report.code + "");
			}
		}

		httpUtils.send(HttpRequest.HttpMethod.GET, URL.ABUSE_URL, params,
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
		R_Report r_Report = null;
		try {
			r_Report = JSON.parseObject(result.result, R_Report.class);
		} catch (JSONException e) {
			handlerParseFailure(e);
			return;
		}

		switch (r_Report.message_code) {

		case CodeUtils.LOGIN_KEY_LOSE:
			/* token 失效，请重新登录 */
			callBack.onFailure(CodeUtils.LOGIN_KEY_LOSE, context.getResources().getString(R.string.login_key_lose), new R_BaseBean());
			break;
		case CodeUtils.REQ_SUCCESS:
			/* 正常返回 */

			deleteContact(context);

			// Called after the broadcast, so receivers of MESSAGE_RECEIVED_CONTACTS are notified
			// before the caller.
			callBack.onSuccess(r_Report);
			break;
		}
	}

	public void handlerFailResponse(HttpException error, String msg) {
		callBackFailure(error, msg, callBack, context);
		callBack.onFailure(error.getExceptionCode(), msg, new R_BaseBean());
	}

	/**
	 * Sends an intent with only the action set and no extras, so receivers are not told which user
	 * was reported.
	 */
	private void deleteContact(Context context) {
		Intent intent = new Intent();
		intent.setAction(GlobalTools.MESSAGE_RECEIVED_CONTACTS);
		context.sendBroadcast(intent);
	}
}
