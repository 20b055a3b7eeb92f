/*
 * Streams repeated location fixes from the location SDK to the page. start asks for Wi-Fi state,
 * fine location and phone state permissions. Once all are granted, it configures the client with
 * the period in data[0], runs it in the foreground with a notification and starts it. Each fix is
 * turned into JSON and passed to the page's onLocation function in the webview of the latest start
 * call. The helper and listeners are rebuilt on the first start after each onStart, and stop halts
 * the client but keeps it for reuse.
 */
package com.jalvelio.nxtproject.util;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalvelio.ccbextlib.Zlog;
import com.jalvelio.nxtproject.util.permission.PermissionHelper;
import com.jalvelio.nxtproject.util.permission.PermissionRequestCallBack;
import com.jalvelio.nxtproject.util.permission.PermissionResult;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BdLocation extends StandardFeature {

    /**
     * onStart resets this, so the next start rebuilds the helper and listeners for the current
     * activity.
     */
    private boolean isInit = false;
    private ISysEventListener listener;
    private BDAbstractLocationListener bdListener;
    private PermissionHelper helper;
    private LocationClient client;
    /**
     * Replaced on each start; the location listener drops fixes while it is null.
     */
    private IWebview iWebview;

    private Notification notification;

    /**
     * Builds the permission helper and both listeners that start registers. The permission
     * listener unpacks request code, permission names and grant results from args and forwards
     * them to helper.
     */
    private void initWithActivity(Activity activity) {
        Zlog.syso("onStart...context:" + activity);

        helper = new PermissionHelper(activity);
        listener = new ISysEventListener() {
            @Override
            public boolean onExecute(SysEventType sysEventType, Object o) {
                Object[] args = (Object[]) o;
                Zlog.syso("args:" + Arrays.toString(args));
                int requestCode = (int) args[0];
                helper.onRequestPermissionsResult(requestCode, (String[]) args[1], (int[]) args[2]);
                return false;
            }
        };
        bdListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (iWebview != null) {
                    // bd09ll matches the coordinate type set on the client in startBdLoc. The JSON
                    // is quoted, so onLocation receives a string to parse, and a null object
                    // arrives as "null".
                    JSONObject obj = makeJSON(bdLocation, "bd09ll");
                    Zlog.syso("toJs:" + obj + ",errorCode:" + bdLocation.getLocType() + ",d:" + bdLocation.getLocTypeDescription());
                    iWebview.evalJS("onLocation(" + JSONObject.quote(String.valueOf(obj)) + ")");
                }
            }
        };
        isInit = true;
    }

    @Override
    public void onStart(Context context, Bundle savedInstanceState, String[] args) {
        super.onStart(context, savedInstanceState, args);
        isInit = false;
    }

    public void log(IWebview pView, JSONArray data) {
        Zlog.syso("test:" + data);
    }

    public void stop(IWebview pView, JSONArray data) {
        // Only stops a running client; the client and its listener stay, so a later start reuses
        // them.
        if (client != null && client.isStarted()) {
            client.stop();
        }
    }

    public void start(final IWebview pWebview, final JSONArray data) {
        if (!isInit) {
            initWithActivity(pWebview.getActivity());
        }
        iWebview = pWebview;
        IApp app = pWebview.obtainFrameView().obtainApp();
        // Unregistering first keeps repeated start calls from registering the same listener twice.
        app.unregisterSysEventListener(listener, ISysEventListener.SysEventType.onRequestPermissionsResult);
        app.registerSysEventListener(listener, ISysEventListener.SysEventType.onRequestPermissionsResult);

        Zlog.syso("helper:" + helper);
        // Location starts only when all three permissions are granted; any denial just shows a
        // toast.
        helper.request(new PermissionRequestCallBack() {
            @Override
            public void onPermissionsRequestDone(PermissionResult permissionResult) {
                if (permissionResult.isAllPass()) {
                    startBdLoc(pWebview, data);
                } else {
                    Toast.makeText(pWebview.getActivity(), "请开启定位相关权限", Toast.LENGTH_SHORT).show();
                }
            }
        }, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);


    }

    private NotificationUtils notificationUtils;

    private void startBdLoc(IWebview pWebview, JSONArray data) {
        // data[0] is the scan period in milliseconds as text, so "5000" gives five seconds. A
        // missing entry (optString yields "") or non-numeric text throws, the exception is
        // printed, and the 10000 default stays.
        String periodStr = data.optString(0);
        int time = 10 * 1000;
        try {
            time = Integer.valueOf(periodStr);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (client == null) {
            client = new LocationClient(pWebview.getActivity());
        }
        // A client that is already running is left alone, so a repeated start keeps the old
        // period.
        if (client.isStarted()) return;

        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(time);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);

        // Unregistering first keeps repeated setups from attaching the listener twice.
        client.unRegisterLocationListener(bdListener);
        client.registerLocationListener(bdListener);

        // Android O and later need a notification channel, so there the notification comes from
        // NotificationUtils; older versions build one directly, and tapping it reopens this
        // activity's class.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            notificationUtils= new NotificationUtils(pWebview.getContext());
            notification=notificationUtils.getAndroidChannelNotification("适配android 8限制后台定位功能","正在后台定位")
                    .build();
        } else {
            Notification.Builder builder = new Notification.Builder(pWebview.getActivity());
            Intent nfIntent = new Intent(pWebview.getActivity(), pWebview.getActivity().getClass());
            builder.setContentIntent(PendingIntent.getActivity(pWebview.getActivity(), 0, nfIntent, 0))
                    .setContentTitle("适配android 8限制后台定位功能")
                    .setSmallIcon(android.R.drawable.btn_star)
                    .setContentText("正在后台定位")
                    .setWhen(System.currentTimeMillis());

            notification = builder.build();
        }
        notification.defaults = Notification.DEFAULT_SOUND;
        // The client gets notification id 1 and the notification built above, so location can keep
        // running as a foreground service.
        client.enableLocInForeground(1, notification);

        client.start();

    }

    /**
     * Maps a fix onto position-style field names, with altitudeAccuracy fixed at 0. The time text
     * is parsed as yyyy-MM-dd HH:mm:ss into epoch milliseconds in the device time zone. If it does
     * not parse, date is null, the resulting exception is caught and the raw text is stored
     * instead. A JSONException is printed and the partly filled object is returned.
     */
    private JSONObject makeJSON(BDLocation bdLocation, String coordinatesType) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("latitude", bdLocation.getLatitude());
            obj.put("longitude", bdLocation.getLongitude());
            obj.put("altitude", bdLocation.getAltitude());
            obj.put("accuracy", bdLocation.getRadius());
            obj.put("altitudeAccuracy", 0);
            obj.put("heading", bdLocation.getDirection());
            obj.put("velocity", bdLocation.getSpeed());

            obj.put("coordsType", coordinatesType);
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ParsePosition pos = new ParsePosition(0);
                Date date = formatter.parse(bdLocation.getTime(), pos);
                long timestamp = date.getTime();
                obj.put("timestamp", timestamp);
            } catch (Exception e) {
                e.printStackTrace();
                obj.put("timestamp", bdLocation.getTime());
            }

            obj.put("address", bdLocation.getAddrStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

}
