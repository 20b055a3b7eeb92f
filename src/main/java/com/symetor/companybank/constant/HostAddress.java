/*
 * Public, static and mutable: null until assigned, and shared by everything in the process.
 */
package com.symetor.companybank.constant;

/**
 * The app's bank settings held at run time: the safe key CcbSdkUtil's init was given.
 */
public class HostAddress {
    public static String eSafeKey;
}
