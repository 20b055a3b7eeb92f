package example;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import io.dcloud.host.HostActivity;
import standin.host.PermissionDialog;
import standin.print.ShadowPrintFramework;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for page calls, under Robolectric: loads the plug-in registered under -Dplugin,
 * runs each -Daction (comma-separated, in turn) with the JSON array -Dargs, answers the permission
 * requests (-Dgrant=false refuses them), gives the GPS the fix -Dfix=latitude,longitude every 100 ms
 * of the app's time, runs a screen started for a result and hands its result back, waits -Dwait ms
 * of the app's time after each action, and prints what came back to the page, what the stand-in
 * print framework printed, the activities started, the last toast, the notifications showing and
 * the app's log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPrintFramework.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        JSONArray json = new JSONArray(System.getProperty("args", "[]"));
        String[] args = new String[json.length()];
        for (int i = 0; i < args.length; i++) {
            args[i] = json.getString(i);
        }
        String fix = System.getProperty("fix");
        LocationManager locationManager = (LocationManager) host.getSystemService(LocationManager.class);
        if (fix != null) {
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        }

        ShadowActivity.PermissionsRequest answered = null;
        long start = System.currentTimeMillis();
        int shown = 0;
        for (String action : System.getProperty("action").split(",")) {
            System.out.println("return: " + host.execute(System.getProperty("plugin"), action, args));
            for (long waited = 0; waited < Long.parseLong(System.getProperty("wait", "6000")); waited += 100) {
                if (shadowOf(host).getLastRequestedPermission() != answered) {
                    boolean grant = !"false".equals(System.getProperty("grant"));
                    answered = PermissionDialog.answer(host, grant);
                    System.out.println("permissions " + Arrays.toString(answered.requestedPermissions) + " granted: " + grant);
                }
                if (fix != null) {
                    Location location = new Location(LocationManager.GPS_PROVIDER);
                    location.setLatitude(Double.parseDouble(fix.split(",")[0]));
                    location.setLongitude(Double.parseDouble(fix.split(",")[1]));
                    location.setTime(start + SystemClock.elapsedRealtime());
                    location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                    shadowOf(locationManager).simulateLocation(location);
                }
                ShadowActivity.IntentForResult forResult = shadowOf(host).getNextStartedActivityForResult();
                if (forResult != null && forResult.intent.getComponent() != null) {
                    Activity screen = Robolectric.buildActivity(Class.forName(forResult.intent.getComponent().getClassName())
                            .asSubclass(Activity.class), forResult.intent).setup().get();
                    shadowOf(host).receiveResult(forResult.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            for (String js : host.page.subList(shown, host.page.size())) {
                System.out.println("page: " + js);
            }
            shown = host.page.size();
        }
        if (ShadowPrintFramework.lastPrinted != null) {
            System.out.println("printed " + ShadowPrintFramework.lastJobName + ": " + ShadowPrintFramework.lastPrinted.length + " bytes");
        }
        for (Intent started; (started = shadowOf(host).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started + " " + started.getExtras());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Notification notification : shadowOf(host.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("notification: " + notification.extras.getString(Notification.EXTRA_TITLE));
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Zlog")) {
            System.out.println("log: " + item.msg);
        }
    }
}
