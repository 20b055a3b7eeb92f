package com.purse.ccbsharedpursesdk.message;

/**
 * Stand-in for the bank's shared-purse payment SDK: every message about a payment.
 */
public interface CcbPayResultListener {
    void sendMessage(String message);
}
