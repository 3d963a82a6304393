/*
 * Sends an email verification request for a username and turns the server reply into callback
 * results. requestServerInfo checks the username, posts it as the "email" field, and stores the
 * callback in a field that handlerSuccessResponse and handlerFailResponse read later, so
 * requestServerInfo must run before either handler. Replies are parsed into R_Verify and routed by
 * message_code.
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
import com.fenvino.bean.R_Verify;
import com.fenvino.bean.S_Verify;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.URL;

public class VerifyModel extends BaseModel{
	
	private Context context;
	private HttpReqCallBack callBack;
	private S_Verify s_Verify;

	public VerifyModel(Context context,S_Verify s_Verify) {
		super();
		this.context = context;
		this.s_Verify = s_Verify;
	}

	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		this.callBack = callBack;
		
		// A null or empty username stops here with paramIllegal, and no request is sent.
		if(s_Verify.username==null||"".equals(s_Verify.username)){
			String alert = context.getResources().getString(R.string.reg_email_null);
			callBack.paramIllegal(alert, new R_BaseBean());
		}else{
			params.addBodyParameter("email", s_Verify.username);
			
			// The xUtils callbacks pass the reply straight to this model's handlers, so all reply
			// handling stays in the two overrides below.
			httpUtils.send(HttpRequest.HttpMethod.POST, URL.SEND_EMAIL_VERIFY_URL, params,new RequestCallBack<String>(){
				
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
	}

	@Override
	public void handlerSuccessResponse(ResponseInfo<String> result) {
		R_Verify r_Verify = new R_Verify();
		r_Verify = (R_Verify) r_Verify.jsonToObject(result.result, r_Verify);
		// VERIFY_WRONG and VERIFY_NOT_RIGHT both reach the caller as VERIFY_NOT_RIGHT. A code that
		// is not listed here and is not 1035 produces no callback.
		switch (r_Verify.message_code) {
			case CodeUtils.VERIFY_WRONG:
			case CodeUtils.VERIFY_NOT_RIGHT:{
				String alert = context.getResources().getString(R.string.verify_wrong);
				callBack.onFailure(CodeUtils.VERIFY_NOT_RIGHT, alert,new R_BaseBean());
			}
			break;
			case CodeUtils.VERIFY_UESR_NOT_EXSIT:{
				String alert = context.getResources().getString(R.string.verify_user_not_exsit);
				callBack.onFailure(CodeUtils.VERIFY_UESR_NOT_EXSIT, alert,new R_BaseBean());
			}
			break;
			case CodeUtils.VERIFY_NOT_ALLOW:{
				String alert = context.getResources().getString(R.string.verify_not_allow);
				callBack.onFailure(CodeUtils.VERIFY_NOT_ALLOW, alert,new R_BaseBean());
			}
			break;
			// A message_code of 1035 is the only case that reaches onSuccess, which receives the
			// parsed R_Verify.
			case 1035:{
				callBack.onSuccess(r_Verify);
			}
			break;
			default:
				break;
		}
	}

	@Override
	public void handlerFailResponse(HttpException error, String msg) {
		// The error goes to BaseModel's callBackFailure first. Its exception code and message then
		// also go directly to the callback's onFailure.
		callBackFailure(error, msg, callBack, context);
		callBack.onFailure(error.getExceptionCode(), msg,new R_BaseBean());
	}

}
