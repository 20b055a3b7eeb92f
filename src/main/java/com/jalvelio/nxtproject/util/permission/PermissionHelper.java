/*
 * request checks every permission and asks only for the missing ones. It keeps the callback and
 * the partial map until the forwarded result fills in the rest. Example: asking for CAMERA and
 * LOCATION with CAMERA already held asks only for LOCATION. A denial then yields {CAMERA=true,
 * LOCATION=false}, and isAllPass is false.
 */
package com.jalvelio.nxtproject.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the activity for permissions. When all are granted already the callback runs at once;
 * otherwise it runs when the activity's result for this helper's request code is forwarded to
 * onRequestPermissionsResult.
 */
public class PermissionHelper {
    private final Activity activity;
    /**
     * Default code; call setRequestCode before request if the activity already uses 201.
     */
    private int requestCode = 201;
    private PermissionRequestCallBack callBack;
    /**
     * Filled in request order, so the map keeps it; already granted entries stay true while
     * results fill in the rest.
     */
    private Map<String, Boolean> granted;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void request(PermissionRequestCallBack callBack, String... permissions) {
        Map<String, Boolean> granted = new LinkedHashMap<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            boolean pass = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            granted.put(permission, pass);
            if (!pass) missing.add(permission);
        }
        // An empty permissions list lands here too, giving an empty map whose isAllPass is true.
        if (missing.isEmpty()) {
            callBack.onPermissionsRequestDone(new PermissionResult(granted));
            return;
        }
        // Stored only when the system is asked; a second request before the first result replaces
        // these, and the first callback is never answered.
        this.callBack = callBack;
        this.granted = granted;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or with nothing pending, are ignored.
        if (requestCode != this.requestCode || callBack == null) return;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // Stops at the shorter array, so a cancelled request with empty arrays leaves the
            // asked permissions at false.
            granted.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        PermissionRequestCallBack done = callBack;
        // Cleared before the call, so a repeated result is ignored and the callback can start a
        // new request from inside itself.
        callBack = null;
        done.onPermissionsRequestDone(new PermissionResult(granted));
    }
}
