package com.ccbsdk.api;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Stand-in for the bank's H5 SDK, which signs the merchant in with the bank (a sign-in service, not
 * rebuilt). initSDK answers the listener from its arguments alone: onFailed names the first empty
 * one, else onSuccess gives the merchant id. intoH5Activity opens the bank's page (action
 * ACTION_H5) with what it was given as extras.
 */
public class CCBSDK {
    public static final String ACTION_H5 = "com.ccbsdk.api.H5";
    private static final CCBSDK INSTANCE = new CCBSDK();
    private String serverUrl;

    public static CCBSDK instance() {
        return INSTANCE;
    }

    public void initSDK(Context context, String appID, String appSecret, String merID, String serverUrl,
                        String publicKey, SDKInitListener listener) {
        String[] names = {"appID", "appSecret", "merID", "serverUrl", "publicKey"};
        String[] values = {appID, appSecret, merID, serverUrl, publicKey};
        for (int i = 0; i < names.length; i++) {
            if (values[i] == null || values[i].isEmpty()) {
                listener.onFailed(names[i] + " missing");
                return;
            }
        }
        this.serverUrl = serverUrl;
        listener.onSuccess(merID);
    }

    public void intoH5Activity(Context context, String merchantCustomNo, String userMobileNo,
                               HashMap params, String callbackInfo) {
        context.startActivity(new Intent(ACTION_H5)
                .putExtra("serverUrl", serverUrl)
                .putExtra("merchantCustomNo", merchantCustomNo)
                .putExtra("userMobileNo", userMobileNo)
                .putExtra("params", params)
                .putExtra("callbackInfo", callbackInfo));
    }
}
