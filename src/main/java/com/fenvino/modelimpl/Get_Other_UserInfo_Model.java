/*
 * Fetches another user's profile by GET, using the id from S_OtherUserInfo. It then caches that
 * user as a contact of the current user and caches their activity as SINGLEFRIEND type. A null or
 * empty id is rejected through paramIllegal before any request is made. The static helpers read
 * back the cached profile and the newest cached activity for a given id, both keyed by the current
 * user's id, so screens can show data without a network round trip.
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
import com.fenvino.app.R;
import com.fenvino.bean.Activity;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_OtherUserInfo;
import com.fenvino.bean.S_OtherUserInfo;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.URL;

public class Get_Other_UserInfo_Model extends BaseModel {
    private S_OtherUserInfo s_info = null;
    Context context = null;
    private HttpReqCallBack callBack;

    public Get_Other_UserInfo_Model(Context context, S_OtherUserInfo s_info) {
        this.context = context;
        this.s_info = s_info;
    }

    @Override
    public void requestServerInfo(HttpReqCallBack callBack) {
        HttpUtils httpUtils = getHttpUtils();
        RequestParams params = getRequestParams(context, HttpMethod.GET);
        this.callBack = callBack;
        // The id goes in the query string because this is a GET. Without an id the method returns
        // after paramIllegal, so neither handler runs, even though the callback is already stored.
        if (s_info.id != null && !"".equals(s_info.id)) {
            params.addQueryStringParameter("id", s_info.id);
        } else {
            callBack.paramIllegal(context.getResources().getString(R.string.my_err_param),
                    new R_BaseBean());
            return;
        }
        httpUtils.send(HttpMethod.GET, URL.GET_OTHER_PROFILE_URL, params,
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
        R_OtherUserInfo r_info = null;
        try {
            // A parse error goes to handlerParseFailure and returns, so nothing is cached.
            r_info = JSON.parseObject(result.result, R_OtherUserInfo.class);
        } catch (JSONException e) {
            handlerParseFailure(e);
            return;
        }
        // There is no message_code check.
        putAcache(r_info, context);
        callBackSuccess(r_info, callBack, context);
    }

    @Override
    public void handlerFailResponse(HttpException error, String msg) {
        // The shared failure handler shows the notice, then onFailure reaches the caller once.
        callBackFailure(error, msg, callBack, context);
        callBack.onFailure(error.getExceptionCode(), msg, new R_BaseBean());
    }

    public static void putAcache(R_OtherUserInfo r_info, Context context) {
        MessageService service = new MessageService(context);
        UserInfo myInfo = MyInfoGetModel.getUserInfo(context);
        // A null result skips both saves. The contact is keyed to the current user, while the
        // activity is stored by type only.
        if (r_info.result != null) {
            service.saveContact(r_info.result.user, myInfo.user_id);
            service.saveActivity(r_info.result.activity, GlobalTools.TRENDTYPE.SINGLEFRIEND);
        }

    }

    /**
     * Returns the profile cached for flagId as stored for the current user, or whatever
     * getUserInfo yields when there is none.
     */
    public static UserInfo getAcache(String flagId, Context context) {
        UserInfo myInfo = MyInfoGetModel.getUserInfo(context);
        MessageService service = new MessageService(context);
        return service.getUserInfo(flagId, myInfo.user_id);

    }

    /**
     * Looks up the newest cached activity of flagId as seen by the current user.
     */
    public static Activity getLastActivity(String flagId, Context context) {
        Activity activity = null;
        UserInfo myInfo = MyInfoGetModel.getUserInfo(context);
        MessageService service = new MessageService(context);
        activity = service.getLastActivity(flagId, myInfo.user_id);
        return activity;
    }

    public void getUserInfo(HttpReqCallBack callBack, Context context) {
    }
}
