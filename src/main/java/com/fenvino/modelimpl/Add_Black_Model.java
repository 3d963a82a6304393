/*
 * Blocks one user on the server and, once the server accepts, removes that user from the locally
 * stored contacts. requestServerInfo rejects a null or empty id through paramIllegal without
 * sending anything. Otherwise it posts the id with the common key and token and hands the
 * asynchronous reply to the handlers below. The handlers use the callback saved in a field and the
 * request bean, so the id in the reply bean always matches the one that was sent.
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
import com.fenvino.bean.R_Black;
import com.fenvino.bean.R_BlackList;
import com.fenvino.bean.S_Black;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.URL;

public class Add_Black_Model extends BaseModel {
    private HttpReqCallBack callBack;
    private S_Black s_Black = null;
    Context context = null;

    public Add_Black_Model(Context context, S_Black s_Black) {
        this.context = context;
        this.s_Black = s_Black;
    }

    @Override
    public void requestServerInfo(HttpReqCallBack callBack) {
        HttpUtils httpUtils = getHttpUtils();
        RequestParams params = getRequestParams(context, HttpRequest.HttpMethod.POST);
        this.callBack = callBack;
        // An empty string counts as missing, so a cleared input never reaches the server.
        if (s_Black.id == null || "".equals(s_Black.id)) {
            callBack.paramIllegal(context.getResources().getString(R.string.my_err_param), new R_BaseBean());
        } else {
            params.addBodyParameter("id", s_Black.id);
            httpUtils.send(HttpRequest.HttpMethod.POST, URL.ADD_BLACK_LIST_URL, params, new RequestCallBack<String>() {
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
    }

    @Override
    public void handlerSuccessResponse(ResponseInfo<String> resp) {
        R_Black r_Black = new R_Black();
        r_Black = (R_Black) R_BlackList.jsonToObject(resp.result, r_Black);
        // The id is copied from the request because putAcache deletes the local contact by it and
        // the caller learns which user was blocked.
        r_Black.id = s_Black.id;
        switch (r_Black.message_code) {
            case CodeUtils.LOGIN_KEY_LOSE:
                callBack.onFailure(CodeUtils.LOGIN_KEY_LOSE, context.getResources().getString(R.string.login_key_lose), r_Black);
                break;
            case CodeUtils.REQ_SUCCESS:
                // The local row is removed before onSuccess, so a caller that reloads contacts in
                // onSuccess already sees the user gone.
                putAcache(r_Black, context);
                callBack.onSuccess(r_Black);
                break;
            default:
                break;
        }
    }

    @Override
    public void handlerFailResponse(HttpException error, String msg) {
        callBackFailure(error, msg, callBack, context);
        callBack.onFailure(error.getExceptionCode(), msg, new R_BaseBean());
    }

    private void putAcache(R_Black r_Black, Context context) {
        // The delete takes the user id from MyInfoGetModel.getUserInfo as a second key next to the
        // blocked id.
        UserInfo myinfo = MyInfoGetModel.getUserInfo(context);
        MessageService messageService = new MessageService(context);
        // remove the blocked user from the locally stored contacts
        messageService.deleteUserInfo(r_Black.id, myinfo.user_id);
    }
}
