package io.dcloud.common.util;

import org.json.JSONObject;

import io.dcloud.common.DHInterface.IWebview;

/**
 * Stand-in for the HTML5+ runtime's callback helper: a callback reaches the page as
 * callback("id", status, "message", keepCallback).
 */
public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 2;

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        webview.evalJS("callback(" + JSONObject.quote(callbackId) + ", " + status + ", "
                + JSONObject.quote(message) + ", " + keepCallback + ")");
    }
}
