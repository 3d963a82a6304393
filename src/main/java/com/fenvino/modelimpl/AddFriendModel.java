/*
 * Sends a friend request for one user id and turns the server's reply into a call on the caller's
 * HttpReqCallBack. requestServerInfo builds the shared key and token parameters through BaseModel,
 * adds the target id and posts asynchronously. The reply lands in handlerSuccessResponse or
 * handlerFailResponse, which read the callback saved in a field during requestServerInfo. Reply
 * codes are mapped here directly rather than through BaseModel.callBackSuccess.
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
import com.fenvino.bean.R_AddFriend;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.S_AddFriend;
import com.fenvino.cache.ACache;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.URL;

public class AddFriendModel extends BaseModel {
    /**
     * Set by requestServerInfo and read by both handlers, so a second request on the same instance
     * sends the first one's reply to the newer callback.
     */
    private HttpReqCallBack callBack;
    private S_AddFriend s_AddFriend = null;
    Context context = null;

    public AddFriendModel(Context context, S_AddFriend s_AddFriend) {
        this.context = context;
        this.s_AddFriend = s_AddFriend;
    }

    @Override
    public void requestServerInfo(HttpReqCallBack callBack) {
        HttpUtils httpUtils = getHttpUtils();
        RequestParams params = getRequestParams(context, HttpRequest.HttpMethod.POST);
        this.callBack = callBack;
        params.addBodyParameter("id", s_AddFriend.id);
        httpUtils.send(HttpRequest.HttpMethod.POST, URL.ADD_FRIEND_URL, params, new RequestCallBack<String>() {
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
        R_AddFriend r_AddFriend = new R_AddFriend();
        r_AddFriend = (R_AddFriend) R_AddFriend.jsonToObject(resp.result, r_AddFriend);
        r_AddFriend.user_id = s_AddFriend.id;
        // Several codes that mean the users are already linked or a request is pending all count
        // as success; for example a BEING_FRIEND reply reaches onSuccess with user_id set to the
        // requested id.
        switch (r_AddFriend.message_code) {
            case CodeUtils.HAS_ADD_FRIEND_WITE:
            case CodeUtils.BEING_FRIEND:
            case CodeUtils.ADD_FRIEND_HAVEN_FRIEND:
            case CodeUtils.REQ_SUCCESS:
                r_AddFriend.user_id = s_AddFriend.id;
                callBack.onSuccess(r_AddFriend);
                break;

            case CodeUtils.BEEN_PULL_BLACK:
                r_AddFriend.user_id = s_AddFriend.id;
                callBack.onFailure(CodeUtils.BEEN_PULL_BLACK, context.getResources().getString(R.string.nearby_been_pull_black), r_AddFriend);
                break;

            // An expired login key is only reported to the caller here; no re-login starts, unlike
            // in BaseModel.callBackSuccess.
            case CodeUtils.LOGIN_KEY_LOSE:
                callBack.onFailure(CodeUtils.LOGIN_KEY_LOSE, context.getResources().getString(R.string.login_key_lose), r_AddFriend);
                break;
            // Any unlisted code is reported as failure code 2 with an empty bean, so the caller
            // gets no user id back.
            default:
                callBack.onFailure(2, context.getResources().getString(R.string.login_key_lose), new R_BaseBean());
                break;
        }
    }

    @Override
    public void handlerFailResponse(HttpException error, String msg) {
        callBackFailure(error, msg, callBack, context);
        callBack.onFailure(error.getExceptionCode(), msg, new R_BaseBean());
    }

    private void putAcache(R_AddFriend result) {
        ACache.get(context.getApplicationContext());
    }


}
