// Stand-in for xUtils' com.lidroid.xutils.http.ResponseInfo: the reply handed to onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    /** The reply body (for RequestCallBack<String>: the text, never null). */
    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
