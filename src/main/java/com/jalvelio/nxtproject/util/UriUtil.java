/*
 * Builds a shareable Uri for a file: from Android N on, a FileProvider content Uri under an
 * authority derived from ANDROID_CHANNEL_ID; on earlier versions, a plain file Uri.
 */
package com.jalvelio.nxtproject.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UriUtil {


    public static Uri fromFile(File file, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, NotificationUtils.ANDROID_CHANNEL_ID + ".dc.fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
