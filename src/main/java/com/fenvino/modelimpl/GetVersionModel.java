/*
 * Checks whether the installed app version is current by sending it to the server's version
 * endpoint. The constructor fills the request bean with the platform name and the app's version
 * name. requestServerInfo validates both and issues the GET. A successful reply is parsed into
 * R_Version and passed through the base class's callBackSuccess. Invalid input ends in
 * paramIllegal with no network call.
 */
package com.fenvino.modelimpl;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvino.app.R;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Version;
import com.fenvino.bean.S_Version;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.Tools;
import com.fenvino.utils.URL;

public class GetVersionModel extends BaseModel {
    public  Context context;
    public S_Version s_version;
    public HttpReqCallBack callBack;
    /**
     * The fields are public, so a caller may change s_version between construction and
     * requestServerInfo; the check below sees those edits.
     */
    public GetVersionModel(Context context){
        this.context = context;
         s_version= new S_Version();
        s_version.os="android";
        s_version.version= Tools.getVersionName(context);
    }
    @Override
    public void requestServerInfo(HttpReqCallBack callBack) {
        HttpUtils httpUtils = getHttpUtils();
        // A bare RequestParams is used here rather than getRequestParams, so the version is sent
        // only in the path.
        RequestParams requestParams = new RequestParams();
        this.callBack = callBack;
        if (s_version.os==null||"".equals(s_version.os)
                ||s_version.version==null||"".equals(s_version.version)){
            callBack.paramIllegal(
                    context.getResources().getString(R.string.my_err_param),
                    new R_BaseBean());
            return;
        }
        // The version becomes a path segment: a version name of 2.1.0 requests VERSION_URL/2.1.0.
        httpUtils.send(HttpRequest.HttpMethod.GET,URL.VERSION_URL+"/"+s_version.version, requestParams, new RequestCallBack<String>() {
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
        R_Version r_version = new R_Version();
        r_version=(R_Version) R_Version.jsonToObject(responseInfo.result, r_version);
        this.callBackSuccess(r_version,callBack,context);
    }


    @Override
    public void handlerFailResponse(HttpException exception, String message) {

    }
}
