/*
 * Loads a page of friends' trends by POST to the discover endpoint and caches successes as
 * FRIENDS-type activities. requestServerInfo sets default tag and limit on the shared
 * S_Other_Trend. The handlers later read these values to tag results and to key the cache lookup.
 * On a network failure, handlerFailResponse builds a result from cached FRIENDS activities for the
 * same tag and since_id and passes it to onFailure. Parse errors go to handlerParseFailure, and
 * message_code chooses between success, a lost login key and a silent default.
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
import com.fenvino.bean.R_OtherUserTrend;
import com.fenvino.bean.S_Other_Trend;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.URL;

import java.util.List;

public class Get_Other_Trends_Model extends BaseModel {
    private S_Other_Trend s_Other_Trend = null;
    Context context = null;
    private HttpReqCallBack callBack;

    public Get_Other_Trends_Model(Context context, S_Other_Trend s_Other_Trend) {
        this.context = context;
        this.s_Other_Trend = s_Other_Trend;
    }

    @Override
    public void requestServerInfo(HttpReqCallBack callBack) {
        HttpUtils httpUtils = getHttpUtils();
        RequestParams params = getRequestParams(context, HttpMethod.POST);
        this.callBack = callBack;
        // A null or empty tag becomes GlobalTools.NEXT. This value is later copied onto the
        // response and used for the cache lookup, so it must be set before sending.
        if (s_Other_Trend.tag == null || "".equals(s_Other_Trend.tag)) {
            s_Other_Trend.tag = GlobalTools.NEXT;
        }
        // A null or non-positive limit becomes LIMIT_DEFULT and is sent as text. For example, 10
        // becomes "10".
        if (s_Other_Trend.limit == null || s_Other_Trend.limit <= 0) {
            s_Other_Trend.limit = GlobalTools.LIMIT_DEFULT;
        }
        params.addBodyParameter("since_id", s_Other_Trend.since_id);
        params.addBodyParameter("tag", s_Other_Trend.tag);
        params.addBodyParameter("limit", s_Other_Trend.limit + "");
        httpUtils.send(HttpMethod.POST, URL.POST_DISCOVER_DATA_URL, params,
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
        R_OtherUserTrend r_OtherUserTrend = null;
        try {
            // A reply that is not JSON is handled as a failed request.
            r_OtherUserTrend = JSON.parseObject(result.result, R_OtherUserTrend.class);
        } catch (JSONException e) {
            handlerParseFailure(e);
            return;
        }
        // Codes other than REQ_SUCCESS and LOGIN_KEY_LOSE invoke no callback at all.
        switch (r_OtherUserTrend.message_code) {
            case CodeUtils.REQ_SUCCESS:
                // The tag is set before caching and reporting, so the caller sees the request's
                // paging direction on the result.
                r_OtherUserTrend.tag = s_Other_Trend.tag;
                putAcache(r_OtherUserTrend, context);
                callBack.onSuccess(r_OtherUserTrend);
                break;
            case CodeUtils.LOGIN_KEY_LOSE:
                callBack.onFailure(CodeUtils.LOGIN_KEY_LOSE, context.getResources().getString(R.string.login_key_lose),
                        new R_BaseBean());
                break;

            default:

                break;
        }
    }

    @Override
    public void handlerFailResponse(HttpException error, String msg) {
        // This path does not call callBackFailure. The caller gets a single onFailure whose bean
        // carries the cached activities and the request's tag.
        R_OtherUserTrend mR_OtherUserTrend = new R_OtherUserTrend();
        List<Activity> mListActivity = getAcache(context, s_Other_Trend.tag, s_Other_Trend.since_id);
        mR_OtherUserTrend.result = mListActivity;
        mR_OtherUserTrend.tag = s_Other_Trend.tag;
        callBack.onFailure(error.getExceptionCode(), msg, mR_OtherUserTrend);
    }

    /**
     * Activities are saved as FRIENDS type with no user id passed. getAcache filters by the
     * current user's id when it reads them.
     */
    public static void putAcache(R_OtherUserTrend info, Context context) {
        MessageService service = new MessageService(context);
        service.saveActivites(info.result, GlobalTools.TRENDTYPE.FRIENDS);
    }

    public static List<Activity> getAcache(Context context, String tag, String since_id) {
        UserInfo userInfo = MyInfoGetModel.getUserInfo(context);
        MessageService service = new MessageService(context);
        return service.getActivities(userInfo.user_id, tag, since_id, GlobalTools.TRENDTYPE.FRIENDS);
    }

}
