/*
 * Notifies a listener when an emoticon is picked, passing it as styled text, or when the delete
 * key is pressed.
 */
package com.fenvino.callback;

import android.text.SpannableString;

public interface FaceCallback {
    // 表情的点击事件监听器
    void onFaceAddItemClickListener(SpannableString faceStr);

    // 表情删除按钮点击事件监听器
    void onFaceDeleteItemClickListener();
}
