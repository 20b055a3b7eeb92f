package com.lidroid.xutils.http;

/**
 * Replacement for the xUtils HTTP library: the result of a request.
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
