/*
 * Passes a received chat message to a listener as a ChatMsgEntity.
 */
package com.fenvino.callback;

import com.fenvino.bean.ChatMsgEntity;

public interface MyOnReceiveMessageCallBack {
    public void onReceived(ChatMsgEntity message);
}
