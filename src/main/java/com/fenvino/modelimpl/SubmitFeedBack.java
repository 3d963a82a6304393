/*
 * Sends the user's feedback text as a POST to FEEDBACK_URL and passes the parsed R_FeedBack to the
 * caller on REQ_SUCCESS. When the server reports a lost login key, it starts a new login with the
 * email and password saved by LoginModel. It passes this model itself as that login's callback.
 * Other message codes produce no callback. requestServerInfo stores the caller's callback, so it
 * must run before the handlers.
 */
package com.fenvino.modelimpl;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvino.bean.R_FeedBack;
import com.fenvino.bean.S_FeedBack;
import com.fenvino.bean.S_Login;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.URL;

public class SubmitFeedBack extends BaseModel {
	private Context context;
	private S_FeedBack feedBack;
	private HttpReqCallBack callBack;

	public SubmitFeedBack(S_FeedBack feedBack, Context context) {
		this.feedBack = feedBack;
		this.context = context;
	}

	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils = getHttpUtils();
		RequestParams params = getRequestParams(context,
				HttpRequest.HttpMethod.POST);
		this.callBack = callBack;

		params.addBodyParameter("content", feedBack.content);

		httpUtils.send(HttpRequest.HttpMethod.POST, URL.FEEDBACK_URL, params,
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
		// The reply is converted with jsonToObject into a fresh R_FeedBack, and its message_code
		// selects the branch below.
		R_FeedBack r_FeedBack = new R_FeedBack();
		r_FeedBack = (R_FeedBack) R_FeedBack.jsonToObject(result.result, r_FeedBack);
		switch (r_FeedBack.message_code) {
		case CodeUtils.LOGIN_KEY_LOSE:
			// Login key lost: log in again with the saved credentials
			S_Login s_Login = new S_Login();
			s_Login.email = LoginModel.getEmail(context);
			s_Login.pwd = LoginModel.getPassword(context);
			// The login runs asynchronously, and its outcome is reported to this model as the
			// login's callback, not to the caller's callback stored in the field.
			LoginModel loginModel = new LoginModel(context, s_Login);
			loginModel.requestServerInfo(this);
			break;
		case CodeUtils.REQ_SUCCESS:
			callBack.onSuccess(r_FeedBack);
			break;
		default:
			break;
		}
	}

	@Override
	public void handlerFailResponse(HttpException error, String msg) {
		callBackSuccess(new R_FeedBack(), callBack, context);
	}

}
