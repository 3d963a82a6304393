/*
 * Fetches the current user's new-friend list by GET and caches it under the current user's id.
 * Each reply that parses is stored first and then handed to callBackSuccess. A parse error goes to
 * handlerParseFailure instead. getAcache reads the stored list back for the same user, so it can
 * be shown without a request.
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_NewFriends;
import com.fenvino.bean.S_NewFriends;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.URL;

import java.util.ArrayList;
import java.util.List;

public class Get_NewFriend_List_Model extends BaseModel {
    private S_NewFriends s_NewFriends = null;
    private HttpReqCallBack callBack;
    Context context = null;

    public Get_NewFriend_List_Model(Context context, S_NewFriends s_NewFriends) {
        this.s_NewFriends = s_NewFriends;
        this.context = context;
    }

    @Override
    public void requestServerInfo(HttpReqCallBack callBack) {
        HttpUtils httpUtils = getHttpUtils();
        // The GET parameters from getRequestParams are sent as they are, and no query fields are
        // added.
        RequestParams params = getRequestParams(context, HttpMethod.GET);
        this.callBack = callBack;
        httpUtils.send(HttpMethod.GET, URL.GET_NEW_FRIEND_URL, params,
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
    }

    @Override
    public void handlerSuccessResponse(ResponseInfo<String> result) {
        R_NewFriends r_NewFriends = null;
        try {
            // If parsing fails, the early return means nothing is cached and callBackSuccess is
            // not reached.
            r_NewFriends = JSON.parseObject(result.result, R_NewFriends.class);
        } catch (JSONException e) {
            handlerParseFailure(e);
            return;
        }
        // There is no message_code check here. Whatever parses is cached and passed to
        // callBackSuccess.
        putAcache(r_NewFriends, context);
        callBackSuccess(r_NewFriends, callBack, context);
    }

    @Override
    public void handlerFailResponse(HttpException error, String msg) {
        // The shared failure handler shows the notice, then onFailure reaches the caller once.
        callBackFailure(error, msg, callBack, context);
        callBack.onFailure(error.getExceptionCode(), msg, new R_BaseBean());
    }

    /**
     * The result is stored through saveNewFriendCount under the current user's id. getAcache reads
     * that user's rows back through getNewFriends.
     */
    public static void putAcache(R_NewFriends r_NewFriends, Context context) {
        MessageService service = new MessageService(context);
        UserInfo myinfo = MyInfoGetModel.getUserInfo(context);
        service.saveNewFriendCount(r_NewFriends.result, myinfo.user_id);
    }

    public static List<R_NewFriends.NewFriend> getAcache(Context context) {
        // The returned list is whatever getNewFriends gives for the current user's id. The empty
        // ArrayList created here is replaced by it, not filled.
        List<R_NewFriends.NewFriend> mListNewFriends = new ArrayList<R_NewFriends.NewFriend>();
        UserInfo myinfo = MyInfoGetModel.getUserInfo(context);
        MessageService service = new MessageService(context);
        mListNewFriends = service.getNewFriends(myinfo.user_id);
        return mListNewFriends;
    }
}
