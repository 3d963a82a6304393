/*
 * Removes a friend on the server and, when the server accepts, marks the contact as no longer a
 * friend locally and broadcasts a contacts-changed intent. requestServerInfo posts the id with the
 * common key and token. The reply is parsed with fastjson, the local update runs only for
 * REQ_SUCCESS, and BaseModel.callBackSuccess then dispatches on message_code. A reply that does
 * not parse goes through handlerParseFailure and reaches the caller as onFailure.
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
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_DeleteFriend;
import com.fenvino.bean.S_DeleteFriend;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.URL;

public class DeleteFriendModel extends BaseModel {
    private HttpReqCallBack callBack;
    private S_DeleteFriend s_DeleteFriend = null;
    Context context = null;

    public DeleteFriendModel(Context context, S_DeleteFriend s_DeleteFriend) {
        this.context = context;
        this.s_DeleteFriend = s_DeleteFriend;
    }

    @Override
    public void requestServerInfo(HttpReqCallBack callBack) {
        HttpUtils httpUtils = getHttpUtils();
        RequestParams params = getRequestParams(context, HttpRequest.HttpMethod.POST);
        this.callBack = callBack;
        params.addBodyParameter("id", s_DeleteFriend.id);
        httpUtils.send(HttpRequest.HttpMethod.POST, URL.DELETE_FRIEND_URL, params, new RequestCallBack<String>() {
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
        R_DeleteFriend r_DeleteFriend = null;
        try {
            r_DeleteFriend = JSON.parseObject(resp.result, R_DeleteFriend.class);
        } catch (JSONException e) {
            handlerParseFailure(e);
            return;
        }
        // Only an accepted request (9998) changes the local state and sends the broadcast.
        if (r_DeleteFriend.message_code == CodeUtils.REQ_SUCCESS) {
            // The update and broadcast run before callBackSuccess, so they are done by the time
            // onSuccess fires.
            putACache(context, s_DeleteFriend.id);
        }
        // The requested id is copied into the reply whatever the code, so the caller learns which
        // user the result concerns.
        r_DeleteFriend.user_id = s_DeleteFriend.id;
        callBackSuccess(r_DeleteFriend, callBack, context);
    }

    @Override
    public void handlerFailResponse(HttpException error, String msg) {
        callBackFailure(error, msg, callBack, context);
        callBack.onFailure(error.getExceptionCode(), msg, new R_BaseBean());
    }

    public void putACache(Context context, String id) {
        // The contact row is updated rather than deleted; the stored value is the ordinal of
        // GlobalTools.FRIEND.UNFRIEND, so reordering that enum changes what existing rows mean.
        MessageService messageService = new MessageService(context);
        UserInfo myinfo = MyInfoGetModel.getUserInfo(context);
        //修改联系人列表中的字段
        messageService.updateContact(GlobalTools.FRIEND.UNFRIEND.ordinal(), id, myinfo.user_id);
        // The broadcast is sent only after updateContact returns.
        Intent msgIntent = new Intent();
        msgIntent.setAction(GlobalTools.MESSAGE_RECEIVED_CONTACTS);
        context.sendBroadcast(msgIntent);
    }
}
