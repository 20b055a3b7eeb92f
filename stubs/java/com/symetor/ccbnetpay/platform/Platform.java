package com.symetor.ccbnetpay.platform;

/**
 * Stand-in for the bank's net payment SDK: how a payment is made.
 */
public class Platform {
    public enum PayStyle {
        APP_OR_H5_PAY
    }
}
