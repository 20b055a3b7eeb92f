package example;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;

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

import io.dcloud.HBuilder.R;
import io.dcloud.host.HostActivity;
import standin.bluetooth.StandInLabelPrinter;
import standin.graphics.ShadowTextBounds;
import standin.host.PermissionDialog;
import standin.print.ShadowPrintFramework;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for page calls, under Robolectric: loads the plug-in registered under -Dplugin
 * and runs -Daction with the JSON array -Dargs, or each call of -Dcalls='[["action","arg"],...]' in
 * turn. Before the calls, -Dimei=number gives the phone that IMEI. After each call it lets -Dwait
 * ms of the app's time pass, meanwhile answering permission requests (-Dgrant=false refuses them),
 * giving the GPS the fix -Dfix=latitude,longitude, starting the services the app starts and
 * opening the app's screens it starts (a screen started for a result hands its result back;
 * -Dprinter=name bonds a stand-in Bluetooth label printer and taps the first device of a device
 * list). It prints what came back to the page, the intents started, what the stand-in print
 * framework and label printer received, the last toast, the notifications showing and the app's
 * log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPrintFramework.class, ShadowTextBounds.class})
public class HostExample {
    private final String fix = System.getProperty("fix");
    private final long start = System.currentTimeMillis();
    private ShadowActivity.PermissionsRequest answered;
    private int shown;

    @Test
    public void run() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        JSONArray calls = new JSONArray(System.getProperty("calls", "[]"));
        if (System.getProperty("calls") == null) {
            JSONArray args = new JSONArray(System.getProperty("args", "[]"));
            JSONArray call = new JSONArray().put(System.getProperty("action"));
            for (int i = 0; i < args.length(); i++) {
                call.put(args.get(i));
            }
            calls.put(call);
        }
        String name = System.getProperty("printer");
        StandInLabelPrinter printer = name == null ? null : StandInLabelPrinter.bond(name, "00:11:22:33:44:55");
        if (System.getProperty("imei") != null) {
            shadowOf(host.getSystemService(TelephonyManager.class)).setImei(System.getProperty("imei"));
        }
        if (fix != null) {
            shadowOf(host.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        }
        for (int c = 0; c < calls.length(); c++) {
            call(host, calls.getJSONArray(c));
        }
        if (ShadowPrintFramework.lastPrinted != null) {
            System.out.println("printed " + ShadowPrintFramework.lastJobName + ": " + ShadowPrintFramework.lastPrinted.length + " bytes");
        }
        if (printer != null) {
            System.out.println("printer received:\n" + new String(printer.take(), "GBK").replace('\uFFFD', '.'));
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

    private void call(HostActivity host, JSONArray call) throws Exception {
        String[] args = new String[call.length() - 1];
        for (int i = 0; i < args.length; i++) {
            args[i] = call.getString(i + 1);
        }
        System.out.println("return: " + host.execute(System.getProperty("plugin"), call.getString(0), args));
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
                shadowOf(host.getSystemService(LocationManager.class)).simulateLocation(location);
            }
            for (Intent service; (service = shadowOf(host.getApplication()).getNextStartedService()) != null; ) {
                System.out.println("started " + service.getComponent().getClassName());
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            }
            for (Intent started; (started = shadowOf(host.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("started: " + started + " " + started.getExtras());
                if (started.getComponent() != null && host.getPackageName().equals(started.getComponent().getPackageName())) {
                    open(host, started);
                }
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        for (String js : host.page.subList(shown, host.page.size())) {
            System.out.println("page: " + js);
        }
        shown = host.page.size();
    }

    /** Opens one of the app's screens as Android would, then plays its user and hands back its result. */
    private void open(HostActivity host, Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        RecyclerView devices = screen.findViewById(R.id.recyclerView_conned);
        if (devices != null && devices.findViewHolderForAdapterPosition(0) != null) {
            System.out.println("tapped the first device");
            devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        }
        for (ShadowActivity.IntentForResult forResult; (forResult = shadowOf(host).getNextStartedActivityForResult()) != null; ) {
            if (forResult.intent.filterEquals(intent)) {
                shadowOf(host).receiveResult(forResult.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            }
        }
    }
}
