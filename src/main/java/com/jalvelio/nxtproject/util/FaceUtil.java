/*
 * Runs a liveness face capture and opens in-app browser activities on behalf of a web page. The
 * "face" action and JsObject.scanFace follow the same path: register a one-shot onActivityResult
 * listener on the app, start the liveness activity with REQUEST_CODE_FACE, then turn the returned
 * image into Base64 inside JSON. They differ only in delivery: "face" answers a JSUtil callback,
 * while scanFace calls the page functions errorHandle or scanFaceResult. "url" and "ccbUrl" start
 * MainActivity or CCBMainActivity, and "addJs" injects JsObject into the native WebView.
 */
package com.jalvelio.nxtproject.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.symetor.companybank.CCBMainActivity;
import com.symetor.companybank.MainActivity;
import com.jalvelio.ccbextlib.Zlog;
import com.tendyron.liveness.impl.LivenessInstance;
import com.tendyron.liveness.impl.LivenessInterface;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IFeature;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceUtil implements IFeature {

    /**
     * Request code shared by every liveness launch here; the result listeners act only on results
     * that carry it.
     */
    public final static int REQUEST_CODE_FACE = 500;

    public final static String ACTION_FACE = "face";
    public final static String ACTION_OPEN_URL = "url";
    public final static String ACTION_OPEN_CCB_URL = "ccbUrl";
    public final static String ACTION_ADD_JS = "addJs";



    @Override
    public void init(AbsMgr parent, String featureName) {

    }

    /**
     * Returns null for every case except "face" without params, which returns "paramsError". The
     * page therefore learns outcomes only through callbacks or the activities that are launched.
     */
    @Override
    public String execute(IWebview webview, String action, String[] params) {
        switch (action) {
            case ACTION_FACE :
                if (params.length < 1) {
                    return "paramsError";
                }
                String callBackId = params[0];
                int[] sequences = {0};
                LivenessInterface livenessInstance = LivenessInstance.getInstance();
                IApp app;

                // The listener is registered on the app before the activity is launched, so the
                // result is listened for from the moment the capture starts.
                app = webview.obtainFrameView().obtainApp();

                // 监听返回数据
                app.registerSysEventListener(new ISysEventListener() {

                    @Override
                    public boolean onExecute(SysEventType eventType, Object pArgs) {
                        switch (eventType) {
                            case onActivityResult:
                                // The activity result arrives packed as [requestCode, resultCode,
                                // Intent], and these casts rely on that order.
                                Object[] objects = (Object[]) pArgs;
                                int requestCode = (int)objects[0];
                                int resultCode = (int)objects[1];
                                Intent data = (Intent)objects[2];
                                switch (requestCode) {
                                    case REQUEST_CODE_FACE :
                                        // Removing itself on the first matching result makes the
                                        // listener one-shot, so each capture answers its callback
                                        // once and the next launch registers a fresh listener.
                                        // Results with other request codes fall to default, and
                                        // the listener stays registered.
                                        app.unregisterSysEventListener(this, SysEventType.onActivityResult);
                                        Zlog.i("back..face.." + resultCode);
                                        if (resultCode != Activity.RESULT_OK) {
                                            // Any result other than RESULT_OK, a cancel included,
                                            // is turned into a message by the liveness library and
                                            // sent as {"error": message}.
                                            String errorMsg = livenessInstance.getLivenessErrorMessage(resultCode);
                                            Zlog.i("erro:" + errorMsg);
                                            JSONObject errReturn = new JSONObject();
                                            try {
                                                errReturn.put("error", errorMsg);
                                                JSUtil.execCallback(webview, callBackId, errReturn.toString(), JSUtil.ERROR, false);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Only the first image in the returned list is sent.
                                            byte[] result = livenessInstance.getLivenessResultImages(data, 50)
                                                    .get(0);
                                            // Base64.DEFAULT breaks its output into lines every 76
                                            // characters, so CR and LF are stripped to leave one
                                            // continuous string inside the JSON.
                                            String photoBase64 = Base64.encodeToString(result, Base64.DEFAULT)
                                                    .replaceAll("\r|\n", "");
                                            Zlog.i("pho:" + photoBase64.length());
                                            JSONObject pictureRet = new JSONObject();
                                            try {
                                                pictureRet.put("photo", photoBase64);
                                                JSUtil.execCallback(webview, callBackId, pictureRet.toString(), JSUtil.OK, false);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        break;

                                    default:
                                        break;
                                }
                                break;
                        }
                        return false;
                    }
                }, ISysEventListener.SysEventType.onActivityResult);

                livenessInstance.getSequences(1);

                // The capture is started from the hosting activity, so its result comes back
                // through that activity's result event, where the listener above picks it up.
                livenessInstance.startLivenessActivityForResult(
                        webview.getActivity(),
                        REQUEST_CODE_FACE,
                        2,
                        true,
                        sequences);
                break;
            case ACTION_OPEN_URL :
                // Without a URL param, nothing is opened.
                if (params.length >= 1) {
                    MainActivity.startURL(webview.getActivity(), params[0]);
                }
                break;
            case ACTION_OPEN_CCB_URL :
                if (params.length >= 1) {
                    Zlog.syso("open..ccb..activity");
                    // With three or more params, params[1] is the title and params[2] a color
                    // string such as "#3366FF". A string that Color.parseColor rejects throws, is
                    // caught and logged, and no activity opens. With one or two params, the page
                    // opens with defaults, and a lone title is ignored.
                    if (params.length >= 3) {
                        try {
                            String title = params[1];
                            String color = params[2];
                            int c = Color.parseColor(color);
                            CCBMainActivity.startURL(webview.getActivity(), params[0], title, c);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        CCBMainActivity.startURL(webview.getActivity(), params[0]);
                    }

                }
                break;
            case ACTION_ADD_JS :
                // addJavascriptInterface takes effect only for pages loaded afterwards, so the
                // WebView is reloaded to let the current page see ccb_android_js_object.
                WebView nativeWebview = webview.obtainWebview();
                nativeWebview.addJavascriptInterface(new JsObject(webview), "ccb_android_js_object");
                nativeWebview.reload();
                Zlog.i("addJs...");
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public void dispose(String appId) {

    }



    /**
     * The page reaches this object as ccb_android_js_object. It keeps the plugin webview so it can
     * register result listeners and call back into the page.
     */
    class JsObject {

        public IWebview webview;

        public JsObject(IWebview webview) {

            this.webview = webview;
        }


        @JavascriptInterface
        public void scanFace(String... params) {
            Zlog.i("js..scan...Face...");

            LivenessInterface livenessInstance = LivenessInstance.getInstance();
            int[] sequences = {0};
            IApp app;

            app = webview.obtainFrameView().obtainApp();

            // 监听返回数据
            app.registerSysEventListener(new ISysEventListener() {

                @Override
                public boolean onExecute(SysEventType eventType, Object pArgs) {
                    switch (eventType) {
                        case onActivityResult:
                            Object[] objects = (Object[]) pArgs;
                            int requestCode = (int)objects[0];
                            int resultCode = (int)objects[1];
                            Intent data = (Intent)objects[2];
                            switch (requestCode) {
                                case REQUEST_CODE_FACE :
                                    app.unregisterSysEventListener(this, SysEventType.onActivityResult);
                                    Zlog.i("back..face.." + resultCode);
                                    if (resultCode != Activity.RESULT_OK) {
                                        String errorMsg = livenessInstance.getLivenessErrorMessage(resultCode);
                                        Zlog.i("erro:" + errorMsg);
                                        JSONObject errReturn = new JSONObject();
                                        try {
                                            errReturn.put("error", errorMsg);
                                            // The error JSON is placed inside single quotes in a
                                            // javascript: URL, so the page needs a global
                                            // errorHandle function that takes that string.
                                            webview.obtainWebview().loadUrl("javascript:errorHandle('" + errReturn.toString() + "')");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        byte[] result = livenessInstance.getLivenessResultImages(data, 50)
                                                .get(0);
                                        String photoBase64 = Base64.encodeToString(result, Base64.DEFAULT)
                                                .replaceAll("\r|\n", "");
                                        Zlog.i("pho:" + photoBase64.length());
                                        JSONObject pictureRet = new JSONObject();
                                        try {
                                            // The key here is "picture" rather than the "photo"
                                            // used by the face action, and the page receives it
                                            // through scanFaceResult.
                                            pictureRet.put("picture", photoBase64);
                                            webview.obtainWebview().loadUrl("javascript:scanFaceResult('" + pictureRet.toString() + "')");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;

                                default:
                                    break;
                            }
                            break;
                    }
                    return false;
                }
            }, ISysEventListener.SysEventType.onActivityResult);

            livenessInstance.getSequences(1);

            livenessInstance.startLivenessActivityForResult(
                    webview.getActivity(),
                    REQUEST_CODE_FACE,
                    2,
                    true,
                    sequences);
        }
    }

}
