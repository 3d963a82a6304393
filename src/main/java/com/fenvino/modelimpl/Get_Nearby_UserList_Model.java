/*
 * Requests a filtered list of nearby users by POST and caches the returned users under the current
 * user's id. requestServerInfo sets default limit and tag on the shared S_NearbyInfo, adds the
 * optional filters only when they are set, and sends the request. A JSON parse error goes to
 * handlerParseFailure. Otherwise message_code chooses between success, a lost login key and an
 * unknown-error failure. Network failures report an empty R_BaseBean and offer no cached fallback.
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
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_NearbyInfo;
import com.fenvino.bean.S_NearbyInfo;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.URL;

public class Get_Nearby_UserList_Model extends BaseModel {
    private S_NearbyInfo info = null;
    private HttpReqCallBack callBack;
    Context context = null;

    public Get_Nearby_UserList_Model(Context context, S_NearbyInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void requestServerInfo(HttpReqCallBack callBack) {
        HttpUtils httpUtils = getHttpUtils();
        RequestParams params = getRequestParams(context, HttpMethod.POST);
        this.callBack = callBack;
        if (info.limit == null || info.limit <= 0) {
            info.limit = GlobalTools.LIMIT_DEFULT;
        }
        if (info.tag == null || "".equals(info.tag)) {
            info.tag = GlobalTools.NEXT;
        }
        // id and country are sent only when they are non-empty, and the ages only when positive,
        // so an age of 0 means no bound on that side. For example, age_start 18 with age_end 0
        // sends only "age_start"="18".
        if (info.id != null && !"".equals(info.id)) {
            params.addBodyParameter("id", info.id);
        }
        if (info.country != null && !"".equals(info.country)) {
            params.addBodyParameter("country", info.country);
        }
        if (info.age_end > 0) {
            params.addBodyParameter("age_end", "" + info.age_end);
        }
        if (info.age_start > 0) {
            params.addBodyParameter("age_start", "" + info.age_start);
        }
        // sex, since_id, limit and tag are always sent. sex and limit are turned into text by
        // string concatenation.
        params.addBodyParameter("sex", "" + info.sex);
        params.addBodyParameter("since_id", info.since_id);
        params.addBodyParameter("limit", "" + info.limit);
        params.addBodyParameter("tag", info.tag);
        httpUtils.send(HttpMethod.POST, URL.GET_NEARBY_LIST_URL, params,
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
        R_NearbyInfo resultBean = null;
        try {
            // A reply that is not JSON is handled as a failed request.
            resultBean = JSON.parseObject(result.result, R_NearbyInfo.class);
        } catch (JSONException e) {
            handlerParseFailure(e);
            return;
        }
        // Only 9998 caches and reports success. 1025 reports a lost login key, and other codes
        // an unknown error.
        switch (resultBean.message_code) {
            // Caching runs before onSuccess, so the stored users are in place when the caller
            // reacts.
            case CodeUtils.REQ_SUCCESS:
                putAcache(resultBean, context);
                callBack.onSuccess(resultBean);
                break;
            case CodeUtils.LOGIN_KEY_LOSE:
                callBack.onFailure(CodeUtils.LOGIN_KEY_LOSE, context.getResources().getString(R.string.login_key_lose),
                        new R_BaseBean());
                break;
            default:
                // The failure carries the server's own code together with the generic
                // unknown-error string, so the caller can still tell codes apart.
                callBack.onFailure(resultBean.message_code,
                        context.getResources().getString(R.string.str_unknown), new R_BaseBean());
                break;
        }
    }

    @Override
    public void handlerFailResponse(HttpException error, String msg) {
        // The exception code and message are passed straight through with an empty bean. No cached
        // users are offered here.
        callBack.onFailure(error.getExceptionCode(), msg, new R_BaseBean());
    }

    /**
     * Rows are saved under the id returned by MyInfoGetModel.getUserInfo, so they belong to
     * whoever is logged in when the reply arrives.
     */
    public static void putAcache(R_NearbyInfo info, Context context) {
        MessageService service = new MessageService(context);
        UserInfo myinfo = MyInfoGetModel.getUserInfo(context);
        service.saveUserInfos(info.result, myinfo.user_id);
    }
}
