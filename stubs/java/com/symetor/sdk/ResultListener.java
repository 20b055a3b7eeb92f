package com.symetor.sdk;

/**
 * Replacement for the bank's transaction SDK: the outcome of a request, the parsed reply or the
 * exception that stopped it, answered on the main thread.
 */
public interface ResultListener<T> {
    void onExecuted(T result, Exception exception);
}
