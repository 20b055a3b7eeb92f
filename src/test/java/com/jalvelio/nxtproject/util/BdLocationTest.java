/*
 * Checks BdLocation's start, stop and log actions. start asks for location permission and shows a
 * notification. It then forwards GPS fixes, one per scan span and as BD-09 coordinates, to the
 * page function onLocation. fix simulates a reading at a fixed offset from T. onLocation(count)
 * waits for fixes to come through the worker thread, then parses each onLocation("...") script
 * back into JSON. The geocoder shadow's static address is cleared before every test, so only tests
 * that set it see an address field.
 */
package com.jalvelio.nxtproject.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.host.HostActivity;
import standin.host.PermissionDialog;
import standin.location.ShadowGeocodingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocodingService.class)
public class BdLocationTest {
    /**
     * Fix times are T plus an offset, so a timestamp assertion shows which fix got through.
     */
    private static final long T = 1700000000000L;
    private HostActivity host;
    private LocationManager gps;
    private NotificationManager notifications;

    @Before
    public void startHost() {
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        gps = host.getSystemService(LocationManager.class);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        notifications = host.getSystemService(NotificationManager.class);
        // The address is static on the shadow, so it is cleared to keep one test's address out of
        // the next.
        ShadowGeocodingService.address = null;
    }

    private void start(String period, boolean grant) {
        // start returns null at once, and nothing starts until the permission answer that follows.
        assertNull(host.execute("BdLocation", "start", period));
        PermissionDialog.answer(host, grant);
    }

    /** A GPS fix at 30.5 N 114.25 E (WGS-84), taken ms after T. */
    private void fix(long ms) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.5);
        location.setLongitude(114.25);
        location.setAltitude(20);
        location.setAccuracy(5);
        location.setBearing(90);
        location.setSpeed(3);
        location.setTime(T + ms);
        // Both clocks move by the same ms, so a fix's wall time and elapsed realtime stay
        // consistent with each other.
        location.setElapsedRealtimeNanos(ms * 1000000);
        shadowOf(gps).simulateLocation(location);
    }

    /** The fixes that reached onLocation, once count have (they pass a worker thread first). */
    private List<JSONObject> onLocation(int count) throws Exception {
        // Polls up to 250 rounds of 20 ms, about five seconds, idling the main looper each round,
        // and stops as soon as count scripts are on the page.
        for (int i = 0; i < 250 && host.page.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<JSONObject> fixes = new ArrayList<>();
        for (String js : host.page) {
            assertTrue(js, js.startsWith("onLocation(\"") && js.endsWith("\")"));
            // substring(11, length - 1) keeps the quoted argument of onLocation(...), since
            // "onLocation(" is 11 characters. Wrapping it in brackets lets JSONArray unescape the
            // string literal before it is parsed as an object.
            fixes.add(new JSONObject(new JSONArray("[" + js.substring(11, js.length() - 1) + "]").getString(0)));
        }
        // Checking the exact count also catches fixes that should have been dropped by the scan
        // span.
        assertEquals(count, fixes.size());
        return fixes;
    }

    @Test
    public void startSendsAFixEveryScanSpanInBd09ToOnLocation() throws Exception {
        ShadowGeocodingService.address = "1 Test Road, Wuhan";
        start("1000", true);
        // The notification with id 1 is the one start posts, and its title is the notice text.
        assertEquals("适配android 8限制后台定位功能", shadowOf(notifications).getNotification(1)
                .extras.getString(Notification.EXTRA_TITLE));
        // With a 1000 ms span, fixes at 0, 500 and 1000 give two deliveries, because the one at
        // 500 comes too early and is dropped.
        fix(0);
        fix(500);
        fix(1000);
        List<JSONObject> fixes = onLocation(2);
        JSONObject first = fixes.get(0);
        // The expected values are the BD-09 form of the WGS-84 fix, compared within 1e-9.
        assertEquals(30.50374650655647, first.getDouble("latitude"), 1e-9);
        assertEquals(114.26186219721916, first.getDouble("longitude"), 1e-9);
        assertEquals(20, first.getDouble("altitude"), 0);
        assertEquals(5, first.getDouble("accuracy"), 0);
        // heading and velocity are the fix's bearing and speed, passed through unchanged.
        assertEquals(90, first.getDouble("heading"), 0);
        assertEquals(3, first.getDouble("velocity"), 0);
        assertEquals("bd09ll", first.getString("coordsType"));
        assertEquals(T, first.getLong("timestamp"));
        assertEquals("1 Test Road, Wuhan", first.getString("address"));
        assertEquals(T + 1000, fixes.get(1).getLong("timestamp"));
    }

    @Test
    public void startRefusedShowsTheNoticeAndStartsNothing() {
        start("1000", false);
        assertEquals("请开启定位相关权限", ShadowToast.getTextOfLatestToast());
        // A refusal leaves no GPS location request and no notification.
        assertTrue(shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void aPeriodThatIsNoNumberKeeps10000Ms() throws Exception {
        // "x" is not a number, so the span stays at 10000 ms. Of fixes at 0, 5000 and 10000, only
        // the first and last get through.
        start("x", true);
        fix(0);
        fix(5000);
        fix(10000);
        List<JSONObject> fixes = onLocation(2);
        assertEquals(T + 10000, fixes.get(1).getLong("timestamp"));
        // No address was set on the geocoder, so the field is left out of the fix.
        assertFalse(fixes.get(0).has("address"));
    }

    @Test
    public void aSecondStartWhileRunningChangesNothing() throws Exception {
        start("1000", true);
        // The second start is ignored: one location request remains and the 1000 ms span still
        // holds.
        host.execute("BdLocation", "start", "5000");
        assertEquals(1, shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        fix(0);
        fix(1000);
        List<JSONObject> fixes = onLocation(2);
        assertEquals(T + 1000, fixes.get(1).getLong("timestamp"));
    }

    @Test
    public void stopEndsTheFixesAndTheNotification() throws Exception {
        start("1000", true);
        fix(0);
        onLocation(1);
        // stop removes the location request and the notification. A later fix is never delivered,
        // so the page still holds just one.
        host.execute("BdLocation", "stop");
        assertTrue(shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        fix(1000);
        onLocation(1);
    }

    @Test
    public void logWritesTheArgumentsToTheLog() {
        // log returns null and sends nothing to the page. It writes the prefix test: and the
        // arguments as a JSON array under tag Zlog.
        assertNull(host.execute("BdLocation", "log", "hi"));
        assertTrue(host.page.isEmpty());
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("Zlog");
        assertEquals("test:[\"hi\"]", log.get(log.size() - 1).msg);
    }
}
