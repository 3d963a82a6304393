/*
 * Reports how sending a chat message ended: the entity alone on success, or the entity plus an
 * IMClient error code on failure.
 */
package com.fenvino.callback;

import com.fenvino.bean.ChatMsgEntity;
import com.fenvino.immessage.IMClient;

public interface MySendMessageCallBack {

    void OnSucceed(ChatMsgEntity chatMsgEntity);

    void OnFailed(ChatMsgEntity chatMsgEntity, IMClient.MyErrorCode errorCode);

}
