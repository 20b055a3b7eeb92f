package com.purse.ccbsharedpursesdk.pay;

import android.app.Activity;

import com.purse.ccbsharedpursesdk.message.CcbPayResultListener;

/**
 * Stand-in for the bank's shared-purse payment SDK (a payment service, not rebuilt): a payment is
 * answered unpaid through sendMessage. Only a test's own call to payNextForTest makes the next one
 * pay.
 */
public class CcbSharedPursePay {
    private static String nextPaid;
    private final Builder builder;

    private CcbSharedPursePay(Builder builder) {
        this.builder = builder;
    }

    /** For tests only: the next payment succeeds with this message. */
    public static void payNextForTest(String message) {
        nextPaid = message;
    }

    public void pay() {
        String paid = nextPaid;
        nextPaid = null;
        builder.listener.sendMessage(paid != null ? paid : "unpaid: " + builder.params);
    }

    public static class Builder {
        private Activity activity;
        private CcbPayResultListener listener;
        private String params;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setListener(CcbPayResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public CcbSharedPursePay build() {
            return new CcbSharedPursePay(this);
        }
    }
}
