/*
 * Bridges two JavaScript actions from a web page to the CCBSDK: "init" starts the SDK and reports
 * its outcome to a page callback, and "toH5" opens the SDK's H5 activity. execute reads the
 * positional params array, checks its length, then hands the values to ccbSdkInit or
 * intoH5Activity, which both call the CCBSDK singleton. The Gson instance is created only in
 * init(AbsMgr, String), so the plugin's init must run before any "toH5" call.
 */
package com.jalvelio.nxtproject.util;

import android.content.Context;
import android.util.Log;

import com.ccbsdk.api.CCBSDK;
import com.ccbsdk.api.ResponseThirdSDKListener;
import com.ccbsdk.api.SDKInitListener;
import com.google.gson.Gson;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IFeature;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.util.HashMap;
import java.util.Map;

public class CcbH5Util implements IFeature {

    private Gson gson;

    public static final String ACTION_INIT = "init";
    public static final String ACTION_TOH5 = "toH5";

    /**
     * The returned string is the synchronous reply to the page: "paramNumError" when too few
     * params arrive, otherwise "callSuccess", which also covers an action matching neither case.
     * For example, "init" with five params returns "paramNumError" and nothing is started.
     */
    @Override
    public String execute(IWebview webview, String action, String[] params) {
        switch (action) {
            case ACTION_INIT :
                if (params.length < 6) {
                    return "paramNumError";
                }

                // Order matters: params[0] is the callback id, and the next five are passed
                // through unchanged as the SDK init arguments.
                String callbackId = params[0];
                String appID = params[1];
                String appSecret = params[2];
                String merID = params[3];
                String serverUrl = params[4];
                String publicKey = params[5];
                // Only success and failure reach the page. Each sends the SDK's result string once
                // to callbackId with keepCallback false, while the other listener methods do
                // nothing.
                SDKInitListener listener = new SDKInitListener() {
                    @Override
                    public void onSuccess(String result){
                        JSUtil.execCallback(webview, callbackId, result, JSUtil.OK, false);
                    }

                    @Override
                    public void onFailed(String result){
                        JSUtil.execCallback(webview, callbackId, result, JSUtil.ERROR, false);
                    }

                    @Override
                    public void invokeOtherSDKWithHandle(String s, String s1, ResponseThirdSDKListener responseThirdSDKListener) {

                    }

                    @Override
                    public void invokeOtherSDKWithHandle(String s, String s1, String s2, Map map) {

                    }

                    @Override
                    public void onReceiveH5Result(String s) {

                    }
                };
                ccbSdkInit(webview.getActivity(), appID, appSecret, merID, serverUrl,
                        publicKey, listener);
                break;
            case ACTION_TOH5 :

                if (params.length < 4) {
                    return "paramNumError";
                }
                // toH5 carries no callback id; the four params map in order onto the
                // intoH5Activity arguments.
                String merchantCustomNo = params[0];
                String userMobileNo = params[1];
                String transEventCode = params[2];
                String callbackInfo = params[3];
                intoH5Activity(webview.getActivity(),merchantCustomNo,
                        userMobileNo,transEventCode,callbackInfo);
                break;
        }
        return "callSuccess";
    }

    @Override
    public void dispose(String appId) {

    }

    @Override
    public void init(AbsMgr parent, String featureName) {
        // Creates the Gson used by intoH5Activity; until this runs, gson is null.
        gson = new Gson();
    }

    /**
     * <p>初始化SDK</p>
     */
    public void ccbSdkInit(Context context, String appID, String appSecret, String merID, String serverUrl, String publicKeyString, SDKInitListener listener) {
        Log.i("Zlog","ccb...init....");
        CCBSDK.instance().initSDK(context, appID, appSecret, merID, serverUrl, publicKeyString, listener);
    }

    /**
     * 跳转到H5Activity活动页面
     */
    public void intoH5Activity(Context context, String merchantCustomNo, String userMobileNo,
                               String transEventCode, String callbackInfo){
        // the third argument arrives as a JSON object and is handed to the SDK as a map
        HashMap hashMap = gson.fromJson(transEventCode,HashMap.class);
        Log.i("Zlog","map:"+hashMap);
        // Because the map is parsed as a raw HashMap, Gson turns JSON numbers into Double, so
        // {"amt":5} reaches the SDK as amt=5.0. A null transEventCode yields a null map.
        CCBSDK.instance().intoH5Activity(context,merchantCustomNo,userMobileNo, hashMap, callbackInfo);
    }


}
