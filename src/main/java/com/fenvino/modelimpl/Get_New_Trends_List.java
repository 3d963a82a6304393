/*
 * Asks the server by POST for new-trend notices, stores them as NEWTREND activities for the
 * current user, and then reports success through callBackSuccess. Failures go only to
 * callBackFailure. The reply is decoded by the bean's own jsonToObject, and no message_code check
 * is made before caching.
 */
package com.fenvino.modelimpl;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.fenvino.bean.R_NewTrends;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.URL;

public class Get_New_Trends_List extends BaseModel {
    public Context context;
    public HttpReqCallBack callBack;

    public Get_New_Trends_List(Context context) {
        this.context = context;
    }

    @Override
    public void requestServerInfo(HttpReqCallBack callBack) {
        HttpUtils httpUtils = getHttpUtils();
        RequestParams params = getRequestParams(context, HttpMethod.POST);
        this.callBack = callBack;
        httpUtils.send(HttpMethod.POST, URL.INFORM_NEW_TREND_URL, params,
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
        R_NewTrends r_NewTrends = new R_NewTrends();
        r_NewTrends = (R_NewTrends) r_NewTrends.jsonToObject(result.result, r_NewTrends);
        // Caching comes before callBackSuccess, so the stored rows exist when the caller's success
        // handling runs.
        putAcache(r_NewTrends, context);
        callBackSuccess(r_NewTrends, callBack, context);
    }

    @Override
    public void handlerFailResponse(HttpException error, String msg) {
        callBackFailure(error, msg, callBack, context);
    }

    /**
     * Rows are tagged NEWTREND and keyed by the current user's id, read from MyInfoGetModel at
     * call time. This helper is an instance method, so it needs a model object.
     */
    public void putAcache(R_NewTrends info, Context context) {
        UserInfo myinfo = MyInfoGetModel.getUserInfo(context);
        MessageService service = new MessageService(context);
        service.saveNewActivity(info.result, GlobalTools.TRENDTYPE.NEWTREND, myinfo.user_id);
    }
}
