/*
 * Updates the user's profile. requestServerInfo POSTs the fields of an S_ModifyUser, mapping the
 * language through MotherLgz and encoding the avatar bytes as Base64 with a format read from the
 * same bytes. The reply is parsed as an R_UserInfo. On success it is stored through
 * MyInfoGetModel.putUserInfo before onSuccess; a lost login key and any other code become
 * failures. Network errors go to callBackFailure and are also passed to onFailure directly.
 */
package com.fenvino.modelimpl;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvino.adapter.bean.MotherLgz;
import com.fenvino.app.R;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_UserInfo;
import com.fenvino.bean.S_ModifyUser;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.Base64Utils;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.URL;

/** 
* 修改用户信息.
*/
public class MyInfoModifyModel extends BaseModel {

	private HttpReqCallBack callBack; 
	private S_ModifyUser s_ModifyUser = null;
	Context context = null;
	
	public MyInfoModifyModel(Context context,S_ModifyUser s_ModifyUser)
	{
		this.context = context;
		this.s_ModifyUser = s_ModifyUser;
	}
	
	
	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils = super.getHttpUtils();
		RequestParams params = super.getRequestParams(context, HttpRequest.HttpMethod.POST);
		this.callBack  =  callBack;
		params.addBodyParameter("nickname",    s_ModifyUser.nickname);
		params.addBodyParameter("country",    s_ModifyUser.country);
		// String.valueOf sends the number as decimal text, so an age of 30 becomes "30". sex below
		// is converted the same way.
		params.addBodyParameter("age",    String.valueOf(s_ModifyUser.age));
		params.addBodyParameter("language",    MotherLgz.getMotherLanguageCode(s_ModifyUser.language));
		params.addBodyParameter("description",    s_ModifyUser.description);
		params.addBodyParameter("sex",    String.valueOf(s_ModifyUser.sex));
		params.addBodyParameter("address",    s_ModifyUser.address);
		// The bracketed names put data and format under one avatar field in the form body. Both
		// values are derived from s_ModifyUser.data on every request.
		params.addBodyParameter("avatar[data]",  Base64Utils.encode(s_ModifyUser.data)); 
		params.addBodyParameter("avatar[format]", BitmapUtil.getImageFormat(s_ModifyUser.data));
		httpUtils.send(HttpRequest.HttpMethod.POST,URL.MODIFY_USER_INFO, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				handlerFailResponse(error,msg);
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				handlerSuccessResponse(result);
				
			}
		});

	}

	@Override
	public void handlerSuccessResponse(ResponseInfo<String> result) {
		R_UserInfo r_UserInfo = new R_UserInfo();
		// Unlike MyInfoGetModel, this parse is not wrapped in a try block, so an exception it
		// throws propagates out of the handler.
		r_UserInfo = (R_UserInfo) R_UserInfo.jsonToObject(result.result, r_UserInfo);
		switch(r_UserInfo.message_code)
		{
		case CodeUtils.REQ_SUCCESS:
			// The result is stored before onSuccess, the reverse of MyInfoGetModel's order, so a
			// listener that calls getUserInfo sees the updated profile.
			putAcache(r_UserInfo, context);
			callBack.onSuccess(r_UserInfo);
			break;
		case CodeUtils.LOGIN_KEY_LOSE:
			callBack.onFailure(
					CodeUtils.LOGIN_KEY_LOSE,context.getResources().getString(R.string.login_key_lose),new R_BaseBean());
			break;
		default:
			callBack.onFailure(r_UserInfo.message_code,
					context.getResources().getString(R.string.str_unknown),new R_BaseBean());
			break;
		}
	}

	@Override
	public void handlerFailResponse(HttpException error, String msg) {
		callBackFailure(error, msg, callBack, context);
		callBack.onFailure(
				error.getExceptionCode(),msg,new R_BaseBean());
		
	}
	
	/**
	 * Delegates so that both models write the same contact, activity and "my_uid" entries.
	 */
	private void putAcache(R_UserInfo r_UserInfo,Context context)
	{
		MyInfoGetModel.putUserInfo(r_UserInfo, context);
	}

}
