/*
 * Gets the server address list by POST and sets the app's base URL to the first entry. Only
 * non-null replies with a non-empty body are handled. Network failures and parse errors are
 * ignored, which leaves URL.BASE_URL unchanged. After the assignment, URL.setValue() is called,
 * and the callback, if one is present, receives the parsed bean.
 */
package com.fenvino.modelimpl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.fenvino.bean.Server_URL;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.URL;
import com.fenvino.utils.ValidateUtil;

public class Get_ServerURLModel extends BaseModel {
    private Context mContext;
    private HttpReqCallBack callBack;

    public Get_ServerURLModel(Context context) {
        this.mContext = context;
    }

    @Override
    public void requestServerInfo(HttpReqCallBack callBack) {
        this.callBack = callBack;
        HttpUtils httpUtils = getHttpUtils();
        // No RequestParams are built, so only the target URL is sent. The failure callback is
        // empty, so a network error reaches no one.
        httpUtils.send(HttpMethod.POST, URL.SERVER_URL, new RequestCallBack<String>() {
            public void onFailure(HttpException error, String msg) {
            }

            public void onSuccess(ResponseInfo<String> result) {
                if (result != null) {
                    if (!ValidateUtil.isEmpty(result.result))
                        handlerSuccessResponse(result);
                }
            }
        });
    }

    @Override
    public void handlerSuccessResponse(ResponseInfo<String> result) {
        Server_URL resultBean = null;
        try {
            // Any exception while parsing is printed and leaves resultBean null, so the base URL
            // stays as it was.
            resultBean = JSON.parseObject(result.result, Server_URL.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultBean != null) {
            // Only index 0 of the result list is used, and any further addresses are ignored.
            // BASE_URL is assigned before setValue runs.
            URL.BASE_URL = resultBean.getResult().get(0).getServer_address();
            URL.setValue();
            // The callback is checked for null because requestServerInfo stores whatever was
            // passed to it.
            if (callBack != null)
                callBack.onSuccess(resultBean);
        }
    }

    @Override
    public void handlerFailResponse(HttpException error, String msg) {
    }
}
