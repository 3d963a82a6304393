/*
 * Fetches the contact list from the server and stores it in the local message store, with static
 * helpers to read and write that store for the current user id. requestServerInfo posts only the
 * common key and token. handlerSuccessResponse parses the reply, saves its result list and then
 * lets BaseModel.callBackSuccess dispatch on message_code. getAcache and putAcache need only a
 * Context, so other code can use the stored list without a request.
 */
package com.fenvino.modelimpl;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvino.bean.R_Contact;
import com.fenvino.bean.S_Contact;
import com.fenvino.bean.UserInfo;
import com.fenvino.db.MessageService;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.URL;

import java.util.List;

public class GetContactListModel extends BaseModel {
    private HttpReqCallBack callBack;
    private Context context = null;
    private S_Contact s_Contact;

    public GetContactListModel(Context context, S_Contact s_Contact) {
        this.context = context;
        this.s_Contact = s_Contact;
    }

    @Override
    public void requestServerInfo(final HttpReqCallBack callBack) {
        HttpUtils httpUtils = getHttpUtils();
        RequestParams params = getRequestParams(context, HttpRequest.HttpMethod.POST);
        this.callBack = callBack;
        httpUtils.send(HttpRequest.HttpMethod.POST, URL.GET_CONTACT_LIST_URL, params, new RequestCallBack<String>() {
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
        R_Contact r_Contact = new R_Contact();
        r_Contact = (R_Contact) R_Contact.jsonToObject(resp.result, r_Contact);
        // The raw reply is written to standard output on every success.
        System.out.println(resp.result);
        // The list is saved before message_code is checked, so it is written for every reply that
        // reaches this method.
        putAcache(r_Contact.result, context);
        callBackSuccess(r_Contact, callBack, context);
    }

    @Override
    public void handlerFailResponse(HttpException error, String msg) {
    }

    public static List<UserInfo> getAcache(Context context) {
        MessageService messageService = new MessageService(context);
        UserInfo myinfo = MyInfoGetModel.getUserInfo(context);
        // Contacts are read for the user id from MyInfoGetModel.getUserInfo, with an empty string
        // as second argument.
        return messageService.getContacts(myinfo.user_id, "");
    }

    public static void putAcache(List<UserInfo> result, Context context) {
        UserInfo myinfo = MyInfoGetModel.getUserInfo(context);
        MessageService messageService = new MessageService(context);
        messageService.saveContacts(result, myinfo.user_id);
    }
}
