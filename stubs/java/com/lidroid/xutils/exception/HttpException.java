package com.lidroid.xutils.exception;

/**
 * Replacement for the xUtils HTTP library: a failed request.
 */
public class HttpException extends Exception {
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
