package com.symetor.ccbnetpay.message;

import java.util.Map;

/**
 * Stand-in for the bank's net payment SDK: the outcome of a payment.
 */
public interface CcbPayResultListener {
    void onSuccess(Map<String, String> result);

    void onFailed(String message);
}
