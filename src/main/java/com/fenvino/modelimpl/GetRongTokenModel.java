/*
 * Asks the server for a fresh chat token and hands the parsed RongToken to the caller's callback.
 * requestServerInfo stores the callback and POSTs the shared request parameters. The xUtils
 * callback then routes the reply into handlerSuccessResponse or handlerFailResponse. The success
 * path does not persist the token; a caller stores it by passing the result to putAchache.
 */
package com.fenvino.modelimpl;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvino.bean.RongToken;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.URL;

public class GetRongTokenModel extends BaseModel{
    private Context context;
    private HttpReqCallBack callBack;

    public GetRongTokenModel(Context context){
        this.context=context;
    }
    @Override
    public void requestServerInfo(HttpReqCallBack callBack) {
        HttpUtils httpUtils = getHttpUtils();
        RequestParams requestParams = getRequestParams(context,HttpRequest.HttpMethod.POST);
        // Kept in a field because the reply arrives later on the asynchronous callback; a second
        // request on the same instance replaces it.
        this.callBack = callBack;
        httpUtils.send(HttpRequest.HttpMethod.POST,URL.REFRESH_RONGTOKEN_URL, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                handlerFailResponse(error, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                handlerSuccessResponse(responseInfo);
            }
        });
    }

    @Override
    public void handlerSuccessResponse(ResponseInfo<String> responseInfo) {
        RongToken rongToken =new RongToken();
        // The parsed token goes to onSuccess with no message-code check.
        rongToken=(RongToken)RongToken.jsonToObject(responseInfo.result, rongToken);
        this.callBack.onSuccess(rongToken);
    }

    @Override
    public void handlerFailResponse(HttpException exception, String message) {

    }
    public void putAchache(RongToken rongToken){
        LoginModel.setRongYunToken(context,rongToken.result);
    }
}
