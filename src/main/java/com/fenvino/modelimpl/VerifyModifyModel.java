/*
 * Resets a forgotten password by validating an email, a verification code and a new password typed
 * twice, posting them, and mapping the reply code to callback results. requestServerInfo stores
 * the callback in a field that both handlers read, so it must be called before a reply arrives.
 * Request parameters come from BaseModel's getRequestParams for a POST. Network failures go to
 * BaseModel's callBackFailure.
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
import com.fenvino.bean.R_VerifyModifyPwd;
import com.fenvino.bean.S_VerifyModifyPwd;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.ToastView;
import com.fenvino.utils.URL;
import com.fenvino.utils.ValidateUtil;

public class VerifyModifyModel extends BaseModel{

    private Context context;
    private HttpReqCallBack callBack;
    private S_VerifyModifyPwd s_VerifyModifyPwd;
    private ToastView toastView;
    
    public VerifyModifyModel(Context context, S_VerifyModifyPwd s_VerifyModifyPwd) {
    	this.context = context;
    	this.s_VerifyModifyPwd = s_VerifyModifyPwd;
    }
    
	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = getRequestParams(context, HttpRequest.HttpMethod.POST);
		this.callBack = callBack;
		String alert = "";
		
		// The checks run in a fixed order, and only the first failure is reported through
		// paramIllegal, each with its own string resource. For example, a null email gives
		// reg_email_null whatever the other fields hold, and no request is sent.
		if(s_VerifyModifyPwd.email==null||"".equals(s_VerifyModifyPwd.email)){
			alert = context.getResources().getString(R.string.reg_email_null);
			callBack.paramIllegal(alert, new R_BaseBean());
		}else if(!ValidateUtil.isMail(s_VerifyModifyPwd.email)){
			alert = context.getResources().getString(R.string.reg_email_rule_wrong);
			callBack.paramIllegal(alert, new R_BaseBean());
		}else if(s_VerifyModifyPwd.verify_code==null||"".equals(s_VerifyModifyPwd.verify_code)){
			alert = context.getResources().getString(R.string.reg_verify_null);
			callBack.paramIllegal(alert, new R_BaseBean());
		}else if(s_VerifyModifyPwd.pwd==null||"".equals(s_VerifyModifyPwd.pwd)){
			alert = context.getResources().getString(R.string.reg_pwd_null);
			callBack.paramIllegal(alert, new R_BaseBean());
		}else if(s_VerifyModifyPwd.pwd_sure==null||"".equals(s_VerifyModifyPwd.pwd_sure)){
			alert = context.getResources().getString(R.string.reg_pwd_sure_null);
			callBack.paramIllegal(alert, new R_BaseBean());
		}else if(!s_VerifyModifyPwd.pwd.equals(s_VerifyModifyPwd.pwd_sure)){
			alert = context.getResources().getString(R.string.reg_pwd_diff);
			callBack.paramIllegal(alert, new R_BaseBean());
		}else{
			// pwd_sure is only checked locally. The request body carries just email, code and
			// password.
			params.addBodyParameter("email", s_VerifyModifyPwd.email);
			params.addBodyParameter("code", s_VerifyModifyPwd.verify_code);
			params.addBodyParameter("password", s_VerifyModifyPwd.pwd);
			
			// Replies and failures from xUtils are handed to this model's two handler methods.
			httpUtils.send(HttpRequest.HttpMethod.POST,
					URL.FORGOT_MODIFY_PWD,
					params,
					new RequestCallBack<String>(){
						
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
		R_VerifyModifyPwd r_Verify_Modify_Pwd = new R_VerifyModifyPwd(); 
		r_Verify_Modify_Pwd = (R_VerifyModifyPwd)r_Verify_Modify_Pwd.jsonToObject(result.result, r_Verify_Modify_Pwd);
		
		String alert = "";
		// VERIFY_WRONG and VERIFY_NOT_RIGHT are merged into VERIFY_NOT_RIGHT for the caller. Only
		// VERIFY_MODIFY_SUCCESS calls onSuccess, with the parsed R_VerifyModifyPwd.
		switch(r_Verify_Modify_Pwd.message_code){
			case CodeUtils.VERIFY_WRONG:
			case CodeUtils.VERIFY_NOT_RIGHT:{
				alert = context.getResources().getString(R.string.verify_wrong);
				callBack.onFailure(CodeUtils.VERIFY_NOT_RIGHT, alert,new R_BaseBean());
			}
			break;
			case CodeUtils.VERIFY_UESR_NOT_EXSIT:{
				alert = context.getResources().getString(R.string.verify_user_not_exsit);
				callBack.onFailure(CodeUtils.VERIFY_UESR_NOT_EXSIT, alert,new R_BaseBean());
			}
			break;
			case CodeUtils.VERIFY_NOT_ALLOW:{
				alert = context.getResources().getString(R.string.verify_not_allow);
				callBack.onFailure(CodeUtils.VERIFY_NOT_ALLOW, alert,new R_BaseBean());
			}
			break;
			case CodeUtils.VERIFY_MODIFY_SUCCESS:{
				alert = context.getResources().getString(R.string.verify_modify_success);
				callBack.onSuccess(r_Verify_Modify_Pwd);
			}
			break;
			// Codes not listed above make no callback call.
			default:{
				alert = context.getResources().getString(R.string.str_unknown);
			}
			break;
		}
	}

	@Override
	public void handlerFailResponse(HttpException error, String msg) {
		// Failures are reported only through BaseModel's callBackFailure, and onFailure is not
		// called directly here.
		callBackFailure(error, msg, callBack, context);
	}
	
}
