/*
 * Fetches a page of nearby trends by POST and caches successful results as NEARBY-type activities.
 * requestServerInfo fills in default paging values on the shared request object, stores the
 * callback and sends the request. The xUtils callback then routes to handlerSuccessResponse or
 * handlerFailResponse. On a network failure, the cached NEARBY activities for the same tag and
 * since_id go back inside the failure result, so the caller can still show something. Because info
 * is changed in place, its defaulted limit and tag stay set for later calls and are the values the
 * handlers read.
 */
package com.fenvino.modelimpl;

import android.content.Context;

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

public class Get_Nearby_Trends_Model extends BaseModel {
    private S_Other_Trend info = null;
    private HttpReqCallBack callBack;
    Context context = null;

    public Get_Nearby_Trends_Model(Context context, S_Other_Trend info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void requestServerInfo(HttpReqCallBack callBack) {
        HttpUtils httpUtils = getHttpUtils();
        RequestParams params = getRequestParams(context, HttpMethod.POST);
        // The callback must be stored before send, because both handlers read this field when the
        // response arrives.
        this.callBack = callBack;
        // A null or non-positive limit falls back to GlobalTools.LIMIT_DEFULT. For example, a
        // limit of 0 becomes the default, while a limit of 20 is sent as "20".
        if (info.limit == null || info.limit <= 0) {
            info.limit = GlobalTools.LIMIT_DEFULT;
        }
        if (info.tag == null || "".equals(info.tag)) {
            info.tag = GlobalTools.NEXT;
        }
        params.addBodyParameter("since_id", info.since_id);
        params.addBodyParameter("limit", "" + info.limit);
        params.addBodyParameter("tag", info.tag);

        httpUtils.send(HttpMethod.POST, URL.GET_NEARBY_TRENDS_URL, params,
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
        R_OtherUserTrend r_OtherUserTrend = new R_OtherUserTrend();
        r_OtherUserTrend = (R_OtherUserTrend) r_OtherUserTrend.jsonToObject(result.result, r_OtherUserTrend);
        // Only REQ_SUCCESS and LOGIN_KEY_LOSE reach the caller. Any other message_code ends here
        // and invokes no callback.
        switch (r_OtherUserTrend.message_code) {
            case CodeUtils.REQ_SUCCESS:
                putAcache(r_OtherUserTrend, context);
                // The response carries the request's tag, so the caller can tell which paging
                // direction this page belongs to.
                r_OtherUserTrend.tag = info.tag;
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
        callBackFailure(error, msg, callBack, context);
        // The cache lookup uses the same tag and since_id as the request, so the fallback covers
        // the same page position.
        List<Activity> trendsList = getAcache(context, info.tag, info.since_id);
        R_OtherUserTrend mR_OtherUserTrend = new R_OtherUserTrend();
        mR_OtherUserTrend.result = trendsList;
        mR_OtherUserTrend.tag = info.tag;
        callBack.onFailure(error.getExceptionCode(), msg, mR_OtherUserTrend);
    }

    /**
     * Results are stored under the NEARBY type. getAcache reads the same type back and also
     * filters by the current user's id.
     */
    public static void putAcache(R_OtherUserTrend info, Context context) {
        MessageService service = new MessageService(context);
        service.saveActivites(info.result, GlobalTools.TRENDTYPE.NEARBY);
    }

    public static List<Activity> getAcache(Context context, String tag, String sinceid) {
        UserInfo userInfo = MyInfoGetModel.getUserInfo(context);
        MessageService service = new MessageService(context);
        return service.getActivities(userInfo.user_id, tag, sinceid, GlobalTools.TRENDTYPE.NEARBY);
    }
}
