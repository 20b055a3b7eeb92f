/*
 * Exactly one of the two methods is called per request, as sendSecurityReq's if and else show.
 */
package com.symetor.companybank.Listener;

/**
 * The outcome of a request to the bank, answered on the main thread: the reply, or the error.
 */
public interface IRequestCallBack {
    void onSuccess(String responString);

    void onFailure(String errorCode);
}
