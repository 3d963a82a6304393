/*
 * Sets a note name for a contact on the server and mirrors it in the local message store.
 * requestServerInfo rejects a null or empty id via paramIllegal; otherwise it posts the id and
 * note name with the common key and token. handlerSuccessResponse parses the reply with fastjson,
 * writes the name locally and leaves the reply-code dispatch to BaseModel.callBackSuccess.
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvino.app.R;
import com.fenvino.bean.R_Add_Note;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.S_Add_Note;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.URL;

public class Add_Note_Model extends BaseModel {
    private HttpReqCallBack callBack;
    private S_Add_Note s_Add_Note = null;
    Context context = null;

    public Add_Note_Model(Context context, S_Add_Note s_Add_Note) {
        this.context = context;
        this.s_Add_Note = s_Add_Note;
    }

    @Override
    public void requestServerInfo(HttpReqCallBack callBack) {
        HttpUtils httpUtils = getHttpUtils();
        RequestParams params = getRequestParams(context, HttpRequest.HttpMethod.POST);
        this.callBack = callBack;
        if (s_Add_Note.id == null || "".equals(s_Add_Note.id)) {
            callBack.paramIllegal(context.getResources().getString(R.string.my_err_param), new R_BaseBean());
        } else {
            params.addBodyParameter("id", s_Add_Note.id);
            // note_name is not validated; only the id is checked above.
            params.addBodyParameter("note_name", s_Add_Note.note_name);
            httpUtils.send(HttpRequest.HttpMethod.POST, URL.SET_NOTE_NAME_URL, params, new RequestCallBack<String>() {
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
        R_Add_Note r_Add_Note = null;
        // A reply that is not JSON is handled as a failed request.
        try {
            r_Add_Note = JSON.parseObject(resp.result, R_Add_Note.class);
        } catch (JSONException e) {
            // Worked case: a plain-text reply makes handlerParseFailure build an HttpException
            // with code 200, so callBackFailure shows the network toast without a server-address
            // lookup (unless the message holds "refused"), then onFailure(200, message, empty
            // bean) reaches the caller.
            handlerParseFailure(e);
            return;
        }
        // The name is taken from the request, so the caller gets back exactly the text it sent.
        r_Add_Note.note_name = s_Add_Note.note_name;
        // The local write runs before callBackSuccess checks message_code, so it happens for every
        // reply that parses.
        putCache(context, s_Add_Note.id, s_Add_Note.note_name);
        callBackSuccess(r_Add_Note, callBack, context);
    }

    @Override
    public void handlerFailResponse(HttpException error, String msg) {
        callBackFailure(error, msg, callBack, context);
        callBack.onFailure(error.getExceptionCode(), msg, new R_BaseBean());
    }

    public void putCache(Context context, String id, String remarkname) {
        UserInfo myinfo = MyInfoGetModel.getUserInfo(context);
        MessageService messageService = new MessageService(context);
        // store the new note name for this contact locally
        messageService.updateNoteName(remarkname, id, myinfo.user_id);
    }
}
