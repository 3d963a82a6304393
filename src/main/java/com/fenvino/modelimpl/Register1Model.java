/*
 * Sends the first registration step, an email and a password, as a POST and turns the server's
 * message code into a callback. requestServerInfo runs its checks in order: email present, email
 * format, password present, then confirmation present and equal. It stops at the first problem
 * with paramIllegal, and only after all checks pass does it post and show a wait dialog.
 * handlerSuccessResponse parses the reply as JSON, and on success the returned key and tokens are
 * written to ACache. Both response handlers close the dialog that requestServerInfo opened.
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
import com.fenvino.bean.R_Reg1;
import com.fenvino.bean.S_Reg1;
import com.fenvino.cache.ACache;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.MyProgressDialog;
import com.fenvino.utils.URL;
import com.fenvino.utils.ValidateUtil;

public class Register1Model extends BaseModel {

	private HttpReqCallBack callBack;
	/**
	 * Created only after the request is sent, so it stays null when a check fails, and the
	 * handlers test for null before dismissing it.
	 */
	MyProgressDialog progressDialog;
	S_Reg1 s_Reg = null;
	Context context = null;

	public Register1Model(S_Reg1 s_Reg, Context context) {
		this.s_Reg = s_Reg;
		this.context = context;
	}

	public void requestServerInfo(HttpReqCallBack callBack) {

		/* http方法封装 */
		HttpUtils httpUtils = new HttpUtils();
		this.callBack = callBack;
		RequestParams params = new RequestParams();
		httpUtils.configTimeout(CodeUtils.NORMAL_TIMEOUT);

		/* 请求参数检查 */
		if (s_Reg.email == null || "".equals(s_Reg.email)) {
			callBack.paramIllegal(context.getResources().getString(R.string.reg_email_null), new R_BaseBean());
			return;
		} else {
			if (!ValidateUtil.isMail(s_Reg.email)) {
				callBack.paramIllegal(
						context.getResources().getString(
								R.string.reg_email_rule_wrong), new R_BaseBean());
				return;
			}
		}

		if (s_Reg.pwd == null || "".equals(s_Reg.pwd)) {
			callBack.paramIllegal(context.getResources().getString(R.string.reg_pwd_null), new R_BaseBean());
			return;
		}

		if (s_Reg.pwd_sure == null || "".equals(s_Reg.pwd_sure)) {
			callBack.paramIllegal(
					context.getResources().getString(R.string.reg_pwd_sure_null), new R_BaseBean());
			return;
		} else {
			// Reached only with both passwords non-empty, so pwd is not null here. pwd_sure is
			// compared but never sent.
			if (!s_Reg.pwd.equals(s_Reg.pwd_sure)) {
				callBack.paramIllegal(
						context.getResources().getString(R.string.reg_pwd_diff), new R_BaseBean());
				return;
			}
		}

		/* 参数组装 */
		params.addBodyParameter("email", s_Reg.email);
		params.addBodyParameter("password", s_Reg.pwd);

		/* 请求服务器 */
		httpUtils.send(HttpRequest.HttpMethod.POST, URL.REG_URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				handlerFailResponse(error, msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				handlerSuccessResponse(result);
			}
		});

		/* 等待对话框 */
		progressDialog = new MyProgressDialog(context, R.string.str_wait);
		// Shown after send is called. xUtils delivers the reply through the callback later, so
		// either handler can dismiss this dialog.
		progressDialog.show();

	}

	public void handlerSuccessResponse(ResponseInfo<String> result) {
		R_Reg1 register1 = null;
		// A reply that is not JSON is handled as a failed request.
		try {
			register1 = JSON.parseObject(result.result, R_Reg1.class);
		} catch (JSONException e) {
			handlerParseFailure(e);
			return;
		}

		// Each listed code gives exactly one callback. A code that matches no case gives no
		// callback and just falls through to closing the dialog.
		switch (register1.message_code) {
		case CodeUtils.REG_SUCCESS:
			/* 功能代码 */
			callBack.onSuccess(register1);
			// The caller is told first and the tokens are cached after, so code in onSuccess that
			// reads ACache would not yet find them.
			putAcache(register1);
			break;
		case CodeUtils.REG_HAS_EXIST:
			/* 数据错误 */
			callBack.onFailure(CodeUtils.REG_HAS_EXIST, context.getResources().getString(R.string.reg_has_exist), new R_BaseBean());
			break;
		case CodeUtils.REG_FORBID:
			/* 数据错误 */
			callBack.onFailure(CodeUtils.REG_FORBID, context.getResources().getString(R.string.reg_forbid), new R_BaseBean());
			break;
		case CodeUtils.REG_NOT_OPEN:
			/* 数据错误 */
			callBack.onFailure(CodeUtils.REG_NOT_OPEN, context.getResources().getString(R.string.reg_not_open), new R_BaseBean());
			break;
		case CodeUtils.REG_INFO__NOT_ALLOW:
			/* 数据错误 */
			callBack.onFailure(1004, context.getResources().getString(R.string.reg_info_not_allow), new R_BaseBean());
			break;

		}

		/* 等待提示 */
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void handlerFailResponse(HttpException error, String msg) {
		callBackFailure(error, msg, callBack, context);

		/* 等待提示 */
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Stores the key and tokens from the reply's result object under fixed names. app_key and
	 * app_token get a lifetime argument of 2592000, while rongyun_token is stored without one.
	 */
	private void putAcache(R_Reg1 register1) {
		ACache aCache = ACache.get(context);

		aCache.put("app_key", register1.result.app_key, 2592000);
		aCache.put("app_token", register1.result.app_token, 2592000);
		aCache.put("rongyun_token", register1.result.rongyun_token);
	}
}
