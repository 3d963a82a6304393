/*
 * Shared base for the request models: builds the common parameters and HTTP client, and turns
 * failed or parsed replies into toasts and HttpReqCallBack calls. A subclass calls
 * getRequestParams and getHttpUtils in requestServerInfo, sends the request, and routes the
 * asynchronous result to its handlerSuccessResponse or handlerFailResponse. Those in turn call
 * callBackFailure or callBackSuccess here. The class also implements HttpReqCallBack with empty
 * methods, which lets a model pass itself as a callback, as callBackSuccess does when it starts a
 * re-login.
 */
package com.fenvino.modelimpl;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvino.app.R;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_ModifyPwd;
import com.fenvino.bean.S_Login;
import com.fenvino.cache.ACache;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.ToastView;

public abstract class BaseModel implements HttpReqCallBack {
    /**
     * 请求服务器
     */
    public abstract void requestServerInfo(HttpReqCallBack httpReqBack);
    /**
     * 获取公共参数
     */
    public RequestParams getRequestParams(Context context,HttpRequest.HttpMethod httpMethod) {
        RequestParams params = new RequestParams();
        ACache aCache = ACache.get(context);
        String app_key = aCache.getAsString("app_key");
        String app_token = aCache.getAsString("app_token");

        // GET requests carry the key and token in the query string; every other method, including
        // POST, carries them in the body.
        if (httpMethod.equals(HttpRequest.HttpMethod.GET)) {
            params.addQueryStringParameter("app_key", app_key);
            params.addQueryStringParameter("app_token", app_token);
        } else {
            params.addBodyParameter("app_key", app_key);
            params.addBodyParameter("app_token", app_token);
        }
        return params;
    }

    /**
     * 获取HttpUtils对象
     */
    public HttpUtils getHttpUtils() {
        // A new client is made per call with CodeUtils.NORMAL_TIMEOUT, so no configuration is
        // shared between requests.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(CodeUtils.NORMAL_TIMEOUT);
        return httpUtils;
    }

    /**
     * 取得服务器响应失败
     */
    public abstract void handlerFailResponse(HttpException error, String msg);

    /**
     * 取得服务器响应成功
     */
    public abstract void handlerSuccessResponse(ResponseInfo<String> resp);

    /**
     * A reply that is not the expected JSON goes through the model's own failure path. Its code is
     * the HTTP status the reply came with (200), so callBackFailure looks up no new server address.
     */
    public void handlerParseFailure(JSONException e) {
        handlerFailResponse(new HttpException(200, e.getMessage()), e.getMessage());
    }

    public void callBackFailure(HttpException error, String msg, HttpReqCallBack callBack, Context context) {
        // A code of 0 or a "refused" message triggers a server-address lookup via
        // Get_ServerURLModel with a null callback; the toast shows in every case, and reporting to
        // callBack is left to the subclass.
        if (error.getExceptionCode() == 0 || msg.contains("refused")) {
            Get_ServerURLModel get_serverUrl = new Get_ServerURLModel(context);
            get_serverUrl.requestServerInfo(null);
        }
        ToastView toastView = new ToastView(context, context.getResources().getString(R.string.str_network_failure));
        toastView.show();
    }

    /**
     * 回调成功后，取得前半部分关于公共参数错误码的处理，即不需要上层处理业务
     *
     * @param respInfo
     * @param callBack
     * @param context
     */
    public void callBackSuccess(R_BaseBean respInfo, HttpReqCallBack callBack, Context context) {
        switch (respInfo.message_code) {
            // The stored email and password start a new login with this model as callback; the
            // caller's callBack gets no call for this reply, and the original request is not
            // resent here.
            case CodeUtils.LOGIN_KEY_LOSE:
                S_Login login = new S_Login();
                login.email = LoginModel.getEmail(context);
                login.pwd = LoginModel.getPassword(context);
                LoginModel loginModel = new LoginModel(context, login);
                loginModel.requestServerInfo(this);
                break;
            case CodeUtils.REQ_SUCCESS:
                callBack.onSuccess(respInfo);
                break;
            case CodeUtils.OLD_PWD_FAIL:
                callBack.onFailure(respInfo.message_code, context.getResources().getString(R.string.old_pwd_error), new R_BaseBean());
                ToastView toastView = new ToastView(context, R.string.old_pwd_error);
                toastView.show();
                break;
            case CodeUtils.MODIFY_PWD_SUCCESS:
                // Precondition: this case casts respInfo to R_ModifyPwd, so a reply bean of any
                // other type carrying this code throws ClassCastException.
                ModifyPwdModel.putAcache(context, (R_ModifyPwd) respInfo);
                // toastView was declared in the case above; switch cases share one block scope, so
                // the name is only reassigned here.
                toastView = new ToastView(context, R.string.nearby_add_success);
                toastView.show();
                callBack.onSuccess(respInfo);
                break;
            case CodeUtils.MODIFY_PWD_NOT_RULE:
                callBack.onFailure(respInfo.message_code, context.getResources().getString(R.string.verify_not_allow), new R_BaseBean());
                break;
            default:
                break;
        }
    }

    /**
     * 公共处理弹层
     *
     * @param context
     * @param error_alert
     */
    public void showToast(Context context, String error_alert) {
        if (error_alert != null && error_alert.length() > 0) {
            ToastView toastView = new ToastView(context, error_alert);
            toastView.show();
        }
    }

    @Override
    public void onSuccess(R_BaseBean respInfo) {

    }

    @Override
    public void onFailure(int code, String msg, R_BaseBean baseBean) {

    }

    @Override
    public void paramIllegal(String msg, R_BaseBean baseBean) {

    }
}
