/*
 * Entry point for location lookups: it first obtains fine and coarse location permission through
 * PermissionHelper, then starts a LocRequest with this helper's timeout and main-looper handler.
 * The host activity must forward its permission results to onRequestPermissionsResult, or the
 * permission callback never runs. When not every permission is granted, the answer is never
 * called.
 */
package com.jalvelio.nxtproject.util.location;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jalvelio.nxtproject.util.permission.PermissionHelper;
import com.jalvelio.nxtproject.util.permission.PermissionRequestCallBack;
import com.jalvelio.nxtproject.util.permission.PermissionResult;

/**
 * @ClassName: LocationHelper
 * @Description: 定位帮助类
 */
public class LocationHelper {
    public static final int MESSAGE_TYPE_LOG = 100;
    public static boolean isLog;

    private Activity activity;
    private Handler handler;
    private int overTime = 5000;
    /**
     * Kept in step with permissionHelper by the constructor and setRequestCode, so the results it
     * matches carry this code.
     */
    private int requestCode = 202;
    private PermissionHelper permissionHelper;

    public LocationHelper(Activity activity) {
        this.activity = activity;
        permissionHelper = new PermissionHelper(activity);
        permissionHelper.setRequestCode(requestCode);
        // The main looper means LocRequest's timeout check runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Call this from the activity's own onRequestPermissionsResult.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void requestLocationFast(final LocationAnswer answer) {
        permissionHelper.request(new PermissionRequestCallBack() {
            @Override
            public void onPermissionsRequestDone(PermissionResult permissionResult) {
                // A refused permission ends here silently, with no failure sent to the answer.
                if (permissionResult.isAllPass())
                    new LocRequest(LocRequest.RequestMode.FAST, activity, answer, overTime, handler).request();
            }
        }, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    /**
     * Same flow as requestLocationFast, differing only in the mode handed to LocRequest.
     */
    public void requestLocation(final LocationAnswer answer) {
        permissionHelper.request(new PermissionRequestCallBack() {
            @Override
            public void onPermissionsRequestDone(PermissionResult permissionResult) {
                if (permissionResult.isAllPass())
                    new LocRequest(LocRequest.RequestMode.NORMAL, activity, answer, overTime, handler).request();
            }
        }, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    public int getOverTime() {
        return overTime;
    }

    /**
     * Applies only to requests started afterwards, because each LocRequest copies the value when
     * it is built.
     */
    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }


    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Updates the helper too, so both sides compare the same code.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        permissionHelper.setRequestCode(requestCode);
    }
}
