/*
 * Deletes one item by id on the server through a GET request and passes the reply to
 * BaseModel.callBackSuccess. requestServerInfo adds the id to the query string beside the common
 * key and token and stores the callback for the asynchronous handlers. Network failures show the
 * shared toast and then reach the caller as onFailure with the library's exception code.
 */
package com.fenvino.modelimpl;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_DeleteTrend;
import com.fenvino.bean.S_DeleteTrend;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.URL;

public class DeleteTrendModel extends BaseModel {
    private HttpReqCallBack callBack;
    private S_DeleteTrend s_DeleteTrend = null;
    Context context = null;

    public DeleteTrendModel(Context context, S_DeleteTrend s_DeleteTrend) {
        this.context = context;
        this.s_DeleteTrend = s_DeleteTrend;
    }

    @Override
    public void requestServerInfo(HttpReqCallBack callBack) {
        HttpUtils httpUtils = getHttpUtils();
        RequestParams params = getRequestParams(context, HttpRequest.HttpMethod.GET);
        this.callBack = callBack;
        params.addQueryStringParameter("id", s_DeleteTrend.id);
        httpUtils.send(HttpRequest.HttpMethod.GET, URL.DELETE_TREND_URL, params, new RequestCallBack<String>() {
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
        R_DeleteTrend r_DeleteTrend = new R_DeleteTrend();
        // Parsing goes through R_DeleteTrend.jsonToObject instead of fastjson with a try block, so
        // no handlerParseFailure path applies here.
        r_DeleteTrend = (R_DeleteTrend) R_DeleteTrend.jsonToObject(resp.result, r_DeleteTrend);
        // Unlike the comment deletion, nothing from the request bean is copied into the reply
        // before it is dispatched.
        callBackSuccess(r_DeleteTrend, callBack, context);
    }

    @Override
    public void handlerFailResponse(HttpException error, String msg) {
        callBackFailure(error, msg, callBack, context);
        callBack.onFailure(error.getExceptionCode(), msg, new R_BaseBean());
    }

    public void putAcache() {

    }
}
