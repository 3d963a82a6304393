/*
 * Publishes a new activity. requestServerInfo packs the text, location, privacy lists and pictures
 * into a POST to DISCOVER_NEW_TREND_URL, then shows a wait dialog that either response handler
 * dismisses. On REQ_SUCCESS the returned Activity is saved to the local message store as a
 * single-friend trend before the caller's onSuccess runs; a lost login key becomes onFailure with
 * an empty R_BaseBean. The callback and the dialog are both fields set by requestServerInfo, so it
 * must run before the handlers. getUserIdString is a static helper that builds comma-separated
 * user id lists.
 */
package com.fenvino.modelimpl;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvino.app.R;
import com.fenvino.bean.Activity;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_SendTrend;
import com.fenvino.bean.S_SendTrend;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.Base64Utils;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.MyProgressDialog;
import com.fenvino.utils.URL;

import java.util.ArrayList;

public class SendTrendModel extends BaseModel {

	private HttpReqCallBack callBack;

	private S_SendTrend s_SendTrend = null;
	Context context = null;
	MyProgressDialog progressDialog;

	public SendTrendModel(Context context, S_SendTrend s_SendTrend) {
		this.context = context;

		this.s_SendTrend = s_SendTrend;

	}

	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils = getHttpUtils();
		RequestParams params = getRequestParams(context,
				HttpRequest.HttpMethod.POST);
		this.callBack = callBack;

		params.addBodyParameter("content", s_SendTrend.content);
		// Numeric and flag fields are turned into text by string concatenation; a value such as
		// 120.5 is sent as the string 120.5.
		params.addBodyParameter("longitude", s_SendTrend.longitude + "");
		params.addBodyParameter("latitude", s_SendTrend.latitude + "");
		params.addBodyParameter("notice_users", s_SendTrend.notice_users);
		params.addBodyParameter("privacy", s_SendTrend.privacy + "");
		params.addBodyParameter("allow_users", s_SendTrend.allow_users);
		params.addBodyParameter("forbidden_users", s_SendTrend.forbidden_users);
		params.addBodyParameter("stranger_access", s_SendTrend.stranger_access
				+ "");
		// The pictures are read, shrunk and encoded here on the calling thread, before the request
		// is handed to HttpUtils, so a long picture list delays this call.
		params.addBodyParameter("pictures", getBase64Pictures());

		httpUtils.send(HttpRequest.HttpMethod.POST,
				URL.DISCOVER_NEW_TREND_URL, params,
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

		// The dialog is created after the send is queued and kept in a field so the asynchronous
		// handlers can dismiss it.
		progressDialog = new MyProgressDialog(context,
				R.string.str_wait);
		progressDialog.show();

	}

	@Override
	public void handlerSuccessResponse(ResponseInfo<String> result) {
		R_SendTrend r_SendTrend = null;
		try {
			r_SendTrend = JSON.parseObject(result.result, R_SendTrend.class);
		} catch (JSONException e) {
			handlerParseFailure(e);
			return;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		switch (r_SendTrend.message_code) {
		case CodeUtils.LOGIN_KEY_LOSE:

			callBack.onFailure(
					CodeUtils.LOGIN_KEY_LOSE,
					context.getResources().getString(R.string.login_key_lose),
					new R_BaseBean());

			break;
		case CodeUtils.REQ_SUCCESS:
			// Only a published activity is saved locally.
			putAcache(r_SendTrend.result, context);
			callBack.onSuccess(r_SendTrend);
			break;

		}

	}

	@Override
	public void handlerFailResponse(HttpException error, String msg) {
		callBackFailure(error, msg, callBack, context);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		callBack.onFailure(error.getExceptionCode(), msg, new R_BaseBean());

	}

	/**
	 * One entry of the pictures JSON array: format is always set to jpg and data holds the base64
	 * text of the image bytes.
	 */
	private class Picture {
		public String format;
		public String data;
	}

	// Each picture path is shrunk, encoded as base64 and sent as a JSON array
	private String getBase64Pictures() {
		// With a null picture list the loop is skipped and the request gets an empty JSON array,
		// [].
		ArrayList<Picture> pictures = new ArrayList<Picture>();
		if (s_SendTrend.pictures != null) {
			for (String path : s_SendTrend.pictures) {
				Bitmap bitmap = BitmapUtil.revitionImageSize(path);
				byte[] bytes = BitmapUtil.getByteFromBitmap(bitmap);
				Picture p = new Picture();
				p.format = "jpg";
				p.data = Base64Utils.encode(bytes);
				pictures.add(p);
			}
		}
		return JSONArray.toJSONString(pictures);
	}

	/**
	 * Joins user ids with commas and then drops the trailing comma: ids a and b first give a,b,
	 * and then a,b. An empty list returns the empty string, and a null list throws
	 * NullPointerException at the loop.
	 */
	public static String getUserIdString(ArrayList<UserInfo> userInfos_visiable) {
		String visiableUserId = "";
		for (UserInfo userInfo : userInfos_visiable) {
			visiableUserId = visiableUserId + userInfo.user_id + ",";
		}
		if (visiableUserId.length() > 0) {
			visiableUserId = visiableUserId.substring(0,
					visiableUserId.length() - 1);
		}
		return visiableUserId;
	}

	/**
	 * Saves the published activity to the local message store under the SINGLEFRIEND trend type.
	 */
	public void putAcache(Activity activity, Context context) {
		MessageService messageService = new MessageService(context);
		messageService.saveActivity(activity, GlobalTools.TRENDTYPE.SINGLEFRIEND);
	}

}
