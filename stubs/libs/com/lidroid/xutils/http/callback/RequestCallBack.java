// Stand-in for xUtils' com.lidroid.xutils.http.callback.RequestCallBack: both methods are called
// on the main thread, after send() has returned.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * This has no onStart, onLoading or onCancelled, which xUtils' RequestCallBack offers as optional
 * overrides.
 */
public abstract class RequestCallBack<T> {
    /** A 2xx reply. */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** No connection (code 0) or a non-2xx reply (its status code); msg is never null. */
    public abstract void onFailure(HttpException error, String msg);
}
