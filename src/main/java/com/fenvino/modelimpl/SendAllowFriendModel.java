/*
 * Sends the user's answer to a friend request as a POST to AGREE_FRIEND_URL. When the server
 * replies with JSON, it marks that friend as handled in the local message store and broadcasts a
 * contacts update, then passes the parsed R_AllowFriend to the caller. The constructor only stores
 * the context and the request bean. requestServerInfo must run before either handler, because it
 * stores the callback the handlers use.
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
import com.fenvino.bean.R_AllowFriend;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.S_AllowFriend;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.URL;

public class SendAllowFriendModel extends BaseModel {

	private HttpReqCallBack callBack;

	private S_AllowFriend s_AllowFriend = null;
	Context context = null;

	public SendAllowFriendModel(Context context, S_AllowFriend s_AllowFriend) {
		this.context = context;

		this.s_AllowFriend = s_AllowFriend;

	}

	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {

		HttpUtils httpUtils = getHttpUtils();
		RequestParams params = getRequestParams(context,
				HttpRequest.HttpMethod.POST);
		this.callBack = callBack;

		// Both values come from the request bean; result is turned into text by string
		// concatenation before it is sent.
		params.addBodyParameter("id", s_AllowFriend.id);
		params.addBodyParameter("result", s_AllowFriend.result + "");

		httpUtils.send(HttpRequest.HttpMethod.POST, URL.AGREE_FRIEND_URL,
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
		// A reply that is not JSON is handled as a failed request.
		R_AllowFriend r_AllowFriend = null;
		try {
			r_AllowFriend = JSON.parseObject(result.result, R_AllowFriend.class);
		} catch (JSONException e) {
			handlerParseFailure(e);
			return;
		}

		// The reply is tagged with the request's id, so both the local update below and the caller
		// see which friend was answered; this runs for every parsed reply, whatever its message
		// code.
		r_AllowFriend.user_id = s_AllowFriend.id;
		putAcache(context, r_AllowFriend.user_id);

		callBackSuccess(r_AllowFriend, callBack, context);

	}

	@Override
	public void handlerFailResponse(HttpException error, String msg) {
		callBackFailure(error, msg, callBack, context);
		// After the shared failure handling, the caller's onFailure is also called directly with
		// the HTTP exception code and an empty R_BaseBean.
		callBack.onFailure(error.getExceptionCode(), msg, new R_BaseBean());
	}

	/**
	 * Records the new-friend state for this friend id and the logged-in user's id, then sends a
	 * MESSAGE_RECEIVED_CONTACTS broadcast so receivers of that action can refresh.
	 */
	public void putAcache(Context context, String user_id) {

		MessageService messageService = new MessageService(context);
		UserInfo userInfo = MyInfoGetModel.getUserInfo(context);
		messageService.updateNewFriendState(user_id, userInfo.user_id);

		Intent msgIntent = new Intent();
		msgIntent.setAction(GlobalTools.MESSAGE_RECEIVED_CONTACTS);
		context.sendBroadcast(msgIntent);
	}

}
