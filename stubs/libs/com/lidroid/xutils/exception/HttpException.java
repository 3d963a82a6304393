// Stand-in for xUtils' com.lidroid.xutils.exception.HttpException: the failure handed to
// RequestCallBack.onFailure. Code 0 means the server could not be reached.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
