package com.ccbsdk.api;

import java.util.Map;

/**
 * Stand-in for the bank's H5 SDK (not rebuilt): what the SDK tells the app about its sign-in and
 * the bank's page.
 */
public interface SDKInitListener {
    void onSuccess(String result);

    void onFailed(String result);

    void invokeOtherSDKWithHandle(String s, String s1, ResponseThirdSDKListener listener);

    void invokeOtherSDKWithHandle(String s, String s1, String s2, Map map);

    void onReceiveH5Result(String s);
}
