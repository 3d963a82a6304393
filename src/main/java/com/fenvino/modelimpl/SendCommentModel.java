/*
 * Posts a comment, or a reply to an earlier comment, on an activity to COMMENT_TREND_URL and hands
 * the parsed R_Comment to the caller's callback. The content is checked before anything is sent.
 * When the check fails, the user sees a toast and the callback's paramIllegal is called instead of
 * any network call. requestServerInfo stores the callback, so it must be called before the
 * response handlers run.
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
import com.fenvino.bean.R_Comment;
import com.fenvino.bean.S_Comment;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.ToastView;
import com.fenvino.utils.URL;

public class SendCommentModel extends BaseModel {

	private HttpReqCallBack callBack;

	private S_Comment s_Comment = null;
	Context context = null;

	public SendCommentModel(Context context, S_Comment s_Comment) {
		this.context = context;

		this.s_Comment = s_Comment;

	}

	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {

		HttpUtils httpUtils = getHttpUtils();
		RequestParams params = getRequestParams(context,
				HttpRequest.HttpMethod.POST);
		this.callBack = callBack;

		if (s_Comment.content != null && !"".endsWith(s_Comment.content)) {
			params.addBodyParameter("id", s_Comment.id);
			params.addBodyParameter("content", s_Comment.content);

			// reply_id is optional: it is added only when it is non-null and non-empty, so a plain
			// comment sends just id and content.
			if (s_Comment.reply_id != null && !"".equals(s_Comment.reply_id)) {
				params.addBodyParameter("reply_id", s_Comment.reply_id);
			}

			httpUtils.send(HttpRequest.HttpMethod.POST,
					URL.COMMENT_TREND_URL, params,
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
		} else {
			// No request is made on this path; the same string resource is shown as a toast and
			// passed to paramIllegal together with an empty R_Comment.
			ToastView toastView = new ToastView(context, R.string.str_info_null);
			toastView.show();
			callBack.paramIllegal(
					context.getResources().getString(R.string.str_info_null),
					new R_Comment());

		}

	}

	@Override
	public void handlerSuccessResponse(ResponseInfo<String> result) {
		// A reply that is not JSON is handled as a failed request.
		R_Comment r_Comment = null;
		try {
			r_Comment = JSON.parseObject(result.result, R_Comment.class);
		} catch (JSONException e) {
			handlerParseFailure(e);
			return;
		}
		callBackSuccess(r_Comment, callBack, context);

	}

	@Override
	public void handlerFailResponse(HttpException error, String msg) {
		callBackFailure(error, msg, callBack, context);
		// After the shared failure handling, onFailure is also called directly with the HTTP
		// exception code and an empty R_Comment.
		callBack.onFailure(error.getExceptionCode(), msg, new R_Comment());
	}

}
