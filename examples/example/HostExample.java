package example;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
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
 * The host's part for one page call, under Robolectric: loads the plug-in registered under
 * -Dplugin, runs -Daction with the JSON array -Dargs, answers the permission requests (-Dgrant=false
 * refuses them), gives the GPS the fix -Dfix=latitude,longitude when asked, waits -Dwait ms of the
 * app's time, and prints what came back to the page (and what the stand-in print framework printed).
 * -Dcalls='[["action","arg"],...]' runs several calls in turn instead. The host starts the services
 * the app starts and opens the app's screens it starts; -Dprinter=name bonds a stand-in Bluetooth
 * label printer under that name, taps the first device of a device list, and prints what the
 * printer received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPrintFramework.class, ShadowTextBounds.class})
public class HostExample {

    @Test
    public void run() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        JSONArray calls = new JSONArray(System.getProperty("calls", "[]"));
        if (System.getProperty("calls") == null) {
            JSONArray args = new JSONArray(System.getProperty("args", "[]"));
            calls.put(new JSONArray().put(System.getProperty("action")));
            for (int i = 0; i < args.length(); i++) {
                calls.getJSONArray(0).put(args.getString(i));
            }
        }
        String name = System.getProperty("printer");
        StandInLabelPrinter printer = name == null ? null : StandInLabelPrinter.bond(name, "00:11:22:33:44:55");
        String fix = System.getProperty("fix");
        LocationManager locationManager = (LocationManager) host.getSystemService(LocationManager.class);
        if (fix != null) {
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        }

        for (int c = 0; c < calls.length(); c++) {
            call(host, calls.getJSONArray(c), fix, locationManager);
        }
        for (String js : host.page) {
            System.out.println("page: " + js);
        }
        if (ShadowPrintFramework.lastPrinted != null) {
            System.out.println("printed " + ShadowPrintFramework.lastJobName + ": " + ShadowPrintFramework.lastPrinted.length + " bytes");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (printer != null) {
            System.out.println("printer received:\n" + new String(printer.take(), "GBK").replace('\uFFFD', '.'));
        }
    }

    private void call(HostActivity host, JSONArray call, String fix, LocationManager locationManager) throws Exception {
        String[] args = new String[call.length() - 1];
        for (int i = 0; i < args.length; i++) {
            args[i] = call.getString(i + 1);
        }
        System.out.println("return: " + host.execute(System.getProperty("plugin"), call.getString(0), args));
        for (Intent service : shadowOf(host.getApplication()).getAllStartedServices()) {
            System.out.println("started " + service.getComponent().getClassName());
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
        }
        shadowOf(host.getApplication()).clearStartedServices();

        ShadowActivity.PermissionsRequest answered = null;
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
                location.setTime(System.currentTimeMillis());
                shadowOf(locationManager).simulateLocation(location);
            }
            Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
            if (opened != null && opened.getComponent() != null && host.getPackageName().equals(opened.getComponent().getPackageName())) {
                Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
                System.out.println("opened " + opened.getComponent().getClassName());
                RecyclerView devices = screen.findViewById(R.id.recyclerView_conned);
                if (devices != null && devices.findViewHolderForAdapterPosition(0) != null) {
                    System.out.println("tapped the first device");
                    devices.findViewHolderForAdapterPosition(0).itemView.performClick();
                }
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
