/*
 * Sends the second registration step, the user's profile details, as a POST and maps the server's
 * message code to a callback. requestServerInfo takes its params from the base model's
 * getRequestParams and checks nickname, nationality, language and sex in that order. It stops with
 * paramIllegal at the first empty field. handlerSuccessResponse parses the reply as JSON, and both
 * handlers close the wait dialog that is opened after sending. putAcache turns a reply into JSON
 * and saves it in ACache.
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
import com.fenvino.bean.R_Reg2;
import com.fenvino.bean.R_UserInfo;
import com.fenvino.bean.S_Reg2;
import com.fenvino.cache.ACache;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.MyProgressDialog;
import com.fenvino.utils.URL;

public class Register2Model extends BaseModel {

	private HttpReqCallBack callBack;
	MyProgressDialog progressDialog;
	S_Reg2 s_Reg = null;
	Context context = null;

	public Register2Model(S_Reg2 s_Reg, Context context) {
		this.s_Reg = s_Reg;
		this.context = context;
	}

	public void requestServerInfo(HttpReqCallBack callBack) {

		/* http方法封装 */
		HttpUtils httpUtils = new HttpUtils();
		this.callBack = callBack;
		// Built by the base model's getRequestParams with the context and the POST method, and the
		// four profile fields are added to it below.
		RequestParams params = getRequestParams(context, HttpRequest.HttpMethod.POST);
		httpUtils.configTimeout(CodeUtils.NORMAL_TIMEOUT);

		/* 请求参数检查 */
		if (s_Reg.nickname == null || "".equals(s_Reg.nickname)) {
			callBack.paramIllegal(context.getResources().getString(R.string.reg_nick_null), new R_BaseBean());
			return;

		}

		if (s_Reg.nationality == null || "".equals(s_Reg.nationality)) {
			callBack.paramIllegal(context.getResources().getString(R.string.reg_nation_null), new R_BaseBean());
			return;
		}

		if (s_Reg.language == null || "".equals(s_Reg.language)) {
			callBack.paramIllegal(
					context.getResources().getString(R.string.reg_mothorlgz_null), new R_BaseBean());
			return;
		}

		if (s_Reg.sex == null || "".equals(s_Reg.sex)) {
			callBack.paramIllegal(context.getResources().getString(R.string.reg_sex_null), new R_BaseBean());
			return;
		}

		/* 参数组装 */
		params.addBodyParameter("nickname", s_Reg.nickname);
		// The nationality field goes out under the parameter name country.
		params.addBodyParameter("country", s_Reg.nationality);
		params.addBodyParameter("language", s_Reg.language);
		params.addBodyParameter("sex", s_Reg.sex + "");

		/* 请求服务器 */
		httpUtils.configTimeout(CodeUtils.NORMAL_TIMEOUT);
		httpUtils.send(HttpRequest.HttpMethod.POST, URL.REG_INFO_URL, params, new RequestCallBack<String>() {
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
		progressDialog.show();

	}

	public void handlerSuccessResponse(ResponseInfo<String> result) {
		R_Reg2 r_Reg2 = null;
		try {
			// A reply that is not JSON is handled as a failed request.
			r_Reg2 = JSON.parseObject(result.result, R_Reg2.class);
		} catch (JSONException e) {
			handlerParseFailure(e);
			return;
		}

		// Of the listed codes, only REG_INFO__SUCCESS reaches onSuccess, and the reply is handed
		// on without being cached here. Codes that are not listed hit the empty default and give
		// no callback, though the dialog is still closed.
		switch (r_Reg2.message_code) {
		case CodeUtils.REG_HAS_EXIST:
			/* 数据出错 */
			callBack.onFailure(CodeUtils.REG_HAS_EXIST, context.getResources().getString(R.string.reg_has_exist), new R_BaseBean());
			break;
		case CodeUtils.REG_FORBID:
			/* 权限出错 */
			callBack.onFailure(CodeUtils.REG_FORBID, context.getResources().getString(R.string.reg_forbid), new R_BaseBean());
			break;
		case CodeUtils.REG_NOT_OPEN:
			callBack.onFailure(CodeUtils.REG_NOT_OPEN, context.getResources().getString(R.string.reg_not_open), new R_BaseBean());
			break;
		case CodeUtils.REG_INFO__SUCCESS:
			/* 设置成功 */
			callBack.onSuccess(r_Reg2);
			break;
		// Answered with the literal code 1004 rather than the constant this case tests.
		case CodeUtils.REG_INFO__NOT_ALLOW:
			/* 数据错误 */
			callBack.onFailure(1004, context.getResources().getString(R.string.reg_info_not_allow), new R_BaseBean());
			break;
		default:
			break;
		}

		/* 等待提示 */
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * After callBackFailure handles the error, onFailure is also called directly with the
	 * exception code and message, and only then is the dialog closed.
	 */
	public void handlerFailResponse(HttpException error, String msg) {
		callBackFailure(error, msg, callBack, context);
		callBack.onFailure(error.getExceptionCode(), msg, new R_BaseBean());

		/* 等待提示 */
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	// 缓存更新
	public void putAcache(R_Reg2 r_Reg2) {
		// Serialises the whole reply through R_UserInfo.ObjecttoJson and stores the text in ACache
		// under the user_info key.
		String str = R_UserInfo.ObjecttoJson(r_Reg2);
		ACache aCache = ACache.get(context);
		aCache.put("user_info", str);
	}

}
