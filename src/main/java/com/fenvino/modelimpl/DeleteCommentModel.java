/*
 * Deletes one comment on the server through a GET request and reports the outcome to the caller.
 * requestServerInfo puts the comment's id in the query string beside the common key and token. The
 * asynchronous reply is parsed with fastjson and handed to BaseModel.callBackSuccess, which picks
 * the callback by message_code. Network errors and unparseable replies both end in
 * handlerFailResponse.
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
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_DeleteComment;
import com.fenvino.bean.S_DeleteComment;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.URL;

public class DeleteCommentModel extends BaseModel {
    private HttpReqCallBack callBack;
    private S_DeleteComment s_DeleteComment = null;
    Context context = null;

    public DeleteCommentModel(Context context, S_DeleteComment s_DeleteComment) {
        this.context = context;
        this.s_DeleteComment = s_DeleteComment;
    }

    @Override
    public void requestServerInfo(HttpReqCallBack callBack) {
        HttpUtils httpUtils = getHttpUtils();
        RequestParams params = getRequestParams(context, HttpRequest.HttpMethod.GET);
        this.callBack = callBack;
        // The request bean must hold a non-null comment, because its id is read here without a
        // check.
        params.addQueryStringParameter("id", s_DeleteComment.comment.id);
        httpUtils.send(HttpRequest.HttpMethod.GET, URL.DELETE_COMMENT_URL, params, new RequestCallBack<String>() {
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
    public void handlerSuccessResponse(ResponseInfo<String> resp) {
        R_DeleteComment r_DeleteComment = null;
        // A reply that is not JSON is handled as a failed request.
        try {
            r_DeleteComment = JSON.parseObject(resp.result, R_DeleteComment.class);
        } catch (JSONException e) {
            // handlerParseFailure reports through handlerFailResponse with code 200, so the caller
            // sees a failure rather than a crash.
            handlerParseFailure(e);
            return;
        }
        // The reply carries back the comment object from the request, so the caller receives the
        // same comment instance it asked to delete.
        r_DeleteComment.comment = s_DeleteComment.comment;
        callBackSuccess(r_DeleteComment, callBack, context);
    }

    @Override
    public void handlerFailResponse(HttpException error, String msg) {
        callBackFailure(error, msg, callBack, context);
        callBack.onFailure(error.getExceptionCode(), msg, new R_BaseBean());
    }
}
