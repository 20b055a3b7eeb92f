/*
 * Keeps one pending page callback between starting the chooser and the forwarded activity result.
 * Every result with the matching code answers the page exactly once and then clears the callback.
 */
package com.jalvelio.nxtproject.util.qmg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * A page's file upload: the chooser is started for a result, and the chosen file goes back to the
 * page.
 */
public class ChromeClientUploadHelper {
    /**
     * Differs from the face recording's request code, so one activity result handler can route
     * each result to the right helper.
     */
    public static final int FILE_REQUEST = 0x12;
    private ValueCallback<Uri[]> filePathCallback;

    public void chooseFile(Activity activity, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params) {
        // A second chooseFile before a result replaces the earlier callback, which is then never
        // answered.
        this.filePathCallback = filePathCallback;
        activity.startActivityForResult(params.createIntent(), FILE_REQUEST);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other codes, or with nothing pending, are left alone.
        if (requestCode != FILE_REQUEST || filePathCallback == null) {
            return;
        }
        Uri chosen = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        // A cancel or empty result still answers with null, because the WebView won't open another
        // chooser until its callback has been answered.
        filePathCallback.onReceiveValue(chosen == null ? null : new Uri[]{chosen});
        // Cleared so a repeated result can't answer the page twice.
        filePathCallback = null;
    }
}
