/*
 * Gets one GPS fix with a timeout. request() asks for a single GPS update and posts a timeout
 * check on the supplied handler. Whichever runs first, the fix or the timeout, calls endRequest,
 * which sets isDone so the other path does nothing. If GPS is disabled the answer receives a
 * failure at once.
 */
package com.jalvelio.nxtproject.util.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.jalvelio.ccbextlib.Zlog;

/**
 * @ClassName: LocRequest
 * @Description: 获取位置的核心类
 */
public class LocRequest {
    private RequestMode requestMode = RequestMode.NORMAL;
    private Activity activity;
    private LocationAnswer answer;
    /**
     * Timeout in milliseconds, used as the postDelayed delay.
     */
    private int overTime = 5000;
    private LocationManager locationManager;

    /**
     * Shared between the listener and the timeout runnable so only the first of them reports.
     */
    private boolean isDone = false;
    private boolean isGps;
    private Handler handler;

    public LocRequest(RequestMode requestMode, Activity activity, LocationAnswer answer, int overTime, Handler handler) {
        this.requestMode = requestMode;
        this.activity = activity;
        this.answer = answer;
        this.overTime = overTime;
        this.handler = handler;
    }


    public void request() {
        // Reset so the same instance can be asked again after an earlier request finished.
        isDone = false;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        isGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Zlog.syso("loc.isGps:" + isGps);
        if (isGps) {
            // A null looper makes the update arrive on the calling thread's looper.
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, gpsListener, null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Zlog.syso("loc.checkIsDone:" + isDone);
                    // With overTime 5000, no fix within 5 s removes the listener and reports
                    // (false, null, null).
                    if (!isDone) {//定位超时处理
                        endRequest();
                        answer.onLocationResult(false, null, null);
                    }
                }
            }, overTime);
        } else {
            // No timeout is posted and no listener registered on this path.
            answer.onLocationResult(false, null, null);
        }
    }

    //结束请求
    private void endRequest() {
        Zlog.syso("loc.stop.isGps:" + isGps);
        isDone = true;
        // Only the GPS path registered the listener, so only then is it removed.
        if (isGps) locationManager.removeUpdates(gpsListener);
        locationManager = null;
    }

    //GPS定位
    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A fix arriving after the timeout already reported is dropped.
            if (isDone) return;
            Zlog.syso("loc.gpsLocListener:" + location);
            endRequest();
            answer.onLocationResult(true, "gps", location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };


    public enum RequestMode {
        FAST, NORMAL;
    }
}
