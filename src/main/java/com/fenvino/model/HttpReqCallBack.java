/*
 * Callback contract for request results: success, failure with a code and message, or rejected
 * input parameters.
 */
package com.fenvino.model;

import com.fenvino.bean.R_BaseBean;

public interface HttpReqCallBack {
    public void onSuccess(R_BaseBean result);
    public void onFailure(int code, String msg, R_BaseBean baseBean);
    public void paramIllegal(String msg, R_BaseBean baseBean);
}
