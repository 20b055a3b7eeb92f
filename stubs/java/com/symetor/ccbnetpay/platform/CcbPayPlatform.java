package com.symetor.ccbnetpay.platform;

import android.app.Activity;

import com.symetor.ccbnetpay.message.CcbPayResultListener;

import java.util.Map;

/**
 * Stand-in for the bank's net payment SDK (a payment service, not rebuilt): a payment is answered
 * unpaid through onFailed. Only a test's own call to payNextForTest makes the next one pay.
 */
public class CcbPayPlatform {
    private static Map<String, String> nextPaid;
    private final Builder builder;

    private CcbPayPlatform(Builder builder) {
        this.builder = builder;
    }

    /** For tests only: the next payment succeeds with this result. */
    public static void payNextForTest(Map<String, String> result) {
        nextPaid = result;
    }

    public void pay() {
        Map<String, String> paid = nextPaid;
        nextPaid = null;
        if (paid != null) {
            builder.listener.onSuccess(paid);
        } else {
            builder.listener.onFailed("unpaid: " + builder.params);
        }
    }

    public static class Builder {
        private Activity activity;
        private CcbPayResultListener listener;
        private String params;
        private Platform.PayStyle payStyle;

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

        public Builder setPayStyle(Platform.PayStyle payStyle) {
            this.payStyle = payStyle;
            return this;
        }

        public CcbPayPlatform build() {
            return new CcbPayPlatform(this);
        }
    }
}
