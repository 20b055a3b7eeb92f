/*
 * Routes each file request by the page's capture flag. Both branches take over the page's
 * callback, so the activity must forward its results to the helper and to WBH5FaceVerifySDK.
 */
package com.jalvelio.nxtproject.util.qmg;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The page's file request: one that asks for the camera records the face through
 * WBH5FaceVerifySDK; any other opens the file chooser through the upload helper.
 */
public class H5FaceWebChromeClient extends WebChromeClient {
    private final Activity activity;
    private final ChromeClientUploadHelper helper;

    public H5FaceWebChromeClient(Activity activity, ChromeClientUploadHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // The capture flag comes from the page's file input, so only inputs that ask for capture
        // go to the camera.
        if (params.isCaptureEnabled()) {
            WBH5FaceVerifySDK.getInstance().recordVideoForH5(activity, filePathCallback);
        } else {
            helper.chooseFile(activity, filePathCallback, params);
        }
        // true tells the WebView the app will answer filePathCallback itself.
        return true;
    }
}
