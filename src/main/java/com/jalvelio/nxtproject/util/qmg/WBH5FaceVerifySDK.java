/*
 * A single shared instance holds the page's pending callback from recordVideoForH5 until the
 * activity forwards the matching result. It answers the page once and then clears the callback.
 * setWebViewSettings must run on the WebView before the page loads for its options to apply.
 */
package com.jalvelio.nxtproject.util.qmg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web page's face verification: the WebView settings it needs, and the camera recording a page
 * asks for, whose video goes back to the page.
 */
public class WBH5FaceVerifySDK {
    public static final int VIDEO_REQUEST = 0x11;
    /**
     * One process-wide instance, so the callback stored by recordVideoForH5 is still there when
     * the result is forwarded.
     */
    private static final WBH5FaceVerifySDK INSTANCE = new WBH5FaceVerifySDK();
    /**
     * Null when no recording is pending; a second recording request replaces it.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public static WBH5FaceVerifySDK getInstance() {
        return INSTANCE;
    }

    public void setWebViewSettings(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are needed for the page's own scripts to run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Lets the page's media play without a tap first.
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    /** Records a video with the front camera for the page. */
    public void recordVideoForH5(Activity activity, ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra("android.intent.extras.CAMERA_FACING", 1);
        activity.startActivityForResult(intent, VIDEO_REQUEST);
    }

    /**
     * @return true when the result is the recording's: the page then has the video (none when it
     * was cancelled)
     */
    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        // false for other codes or with nothing pending, so the caller can pass the result on to
        // another handler.
        if (requestCode != VIDEO_REQUEST || filePathCallback == null) {
            return false;
        }
        Uri video = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        // A cancelled recording still answers with null, so the page's file input isn't left
        // waiting.
        filePathCallback.onReceiveValue(video == null ? null : new Uri[]{video});
        filePathCallback = null;
        return true;
    }
}
