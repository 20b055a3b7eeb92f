/*
 * Drives AndroidNXT actions through HostActivity.execute under Robolectric and checks two things:
 * the value each call returns and the JavaScript strings the host collects in its page list. Each
 * test gets a fresh host from startHost. Tests that need HTTP start a local HttpServer through
 * serve, and stopServer shuts it down afterwards. The gps and imei actions do nothing visible
 * until PermissionDialog.answer resolves the pending request. Location timeouts and downloads are
 * moved forward by idling the main looper. Print results are read from static fields of
 * ShadowPrintFramework, so each print test resets lastJobName before it calls.
 */
package com.jalvelio.nxtproject.util;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.symetor.ccbnetpay.platform.CcbPayPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;

import io.dcloud.host.HostActivity;
import standin.host.PermissionDialog;
import standin.print.ShadowPrintFramework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPrintFramework.class)
public class AndroidNXTTest {
    /**
     * The success and failure markers come from AndroidNXT itself, so the assertions follow
     * whatever strings it returns.
     */
    private static final String OK = AndroidNXT.EXEC_RESULT_SUCCESS;
    private static final String FAIL = AndroidNXT.EXEC_RESULT_FAIL;
    private HostActivity host;
    /**
     * Only serve sets this, and it stays null in tests without HTTP, which is why stopServer
     * checks it.
     */
    private HttpServer server;

    @Before
    public void startHost() {
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once instead of waiting for open exchanges to finish.
        if (server != null) server.stop(0);
    }

    /**
     * Every call goes to the plugin registered as AndroidNXT, and the varargs become the argument
     * array the action checks.
     */
    private String call(String action, String... args) {
        return host.execute("AndroidNXT", action, args);
    }

    /**
     * Returns the newest script sent to the page, or null when nothing was sent, so an empty page
     * fails an assertion as a mismatch rather than an index error.
     */
    private String lastPage() {
        return host.page.isEmpty() ? null : host.page.get(host.page.size() - 1);
    }

    @Test
    public void ccbPayParamsAnswersThePageThroughTheListener() {
        // No payment result is queued yet, so the platform reports this payment unpaid and the
        // listener calls onCcbFail with the order text.
        assertEquals(OK, call("ccb_pay_params", "ORDERID=1"));
        assertEquals("onCcbFail(\"unpaid: ORDERID=1\")", lastPage());
        // payNextForTest queues a result map for the next payment, which the listener hands to
        // onCcbSuccess as a JSON string.
        CcbPayPlatform.payNextForTest(Collections.singletonMap("SUCCESS", "Y"));
        call("ccb_pay_params", "ORDERID=2");
        assertEquals("onCcbSuccess(\"{\\\"SUCCESS\\\":\\\"Y\\\"}\")", lastPage());
        // Without the parameter string the action returns FAIL and does not pay.
        assertEquals(FAIL, call("ccb_pay_params"));
    }

    @Test
    public void ccbPayOnlyChecksItsArgumentsAndShowsANotice() {
        // Three arguments with a numeric amount return OK but only show the notice toast. A
        // missing argument, or an amount such as twelve that is not a number, returns FAIL.
        assertEquals(OK, call("ccb_pay", "12.50", "order", "sign"));
        assertEquals("支付接口过时", ShadowToast.getTextOfLatestToast());
        assertEquals(FAIL, call("ccb_pay", "12.50", "order"));
        assertEquals(FAIL, call("ccb_pay", "twelve", "order", "sign"));
    }

    @Test
    public void openWxAppNeedsAnAppIdAndAUserName() {
        assertEquals(OK, call("openWxApp", "wx123", "gh_abc", "pages/index"));
        assertEquals(FAIL, call("openWxApp", "wx123"));
    }

    @Test
    public void gpsSendsTheFixOnceThePermissionIsGranted() {
        LocationManager manager = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Until the permission dialog is answered no location request runs, so nothing reaches the
        // page.
        assertEquals(OK, call("gps", "cb"));
        assertTrue(host.page.isEmpty());
        PermissionDialog.answer(host, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.5);
        location.setLongitude(114.25);
        location.setTime(1000);
        // The simulated fix is delivered through the main looper, which is why the looper is idled
        // before the page is read.
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        // Status 1 marks success. The payload is JSON of provider, coordinates, altitude, bearing,
        // speed and time, and fields the fix left unset show 0.0.
        assertEquals("callback(\"cb\", 1, \"{\\\"provider\\\":\\\"gps\\\",\\\"latitude\\\":30.5,\\\"longitude\\\":114.25,"
                + "\\\"altitude\\\":0.0,\\\"bearing\\\":0.0,\\\"speed\\\":0.0,\\\"time\\\":1000}\", false)", lastPage());
        // Idling past the timeout adds nothing, because once a fix has been sent the timeout no
        // longer answers, so the page keeps exactly one entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, host.page.size());
    }

    @Test
    public void gpsFailsWhenRefusedOffOrTimedOut() {
        LocationManager manager = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        call("gps", "cb");
        // A refused location permission sends nothing to the page, unlike imei, which answers
        // permission_error.
        PermissionDialog.answer(host, false);
        assertTrue(host.page.isEmpty());

        // Granting both permissions in advance lets the following gps calls skip the dialog.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        call("gps", "off");
        // With the provider off, the callback fires at once with status 2 and a zeroed payload
        // that has no provider field.
        assertEquals("callback(\"off\", 2, \"{\\\"latitude\\\":0.0,\\\"longitude\\\":0.0,\\\"altitude\\\":0.0,"
                + "\\\"bearing\\\":0.0,\\\"speed\\\":0.0,\\\"time\\\":0}\", false)", lastPage());

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        call("gps", "late");
        // 4900 ms is just short of the timeout, so only the off answer is on the page. 200 ms more
        // passes the timeout, so it falls between 4.9 and 5.1 seconds, and a status 2 answer
        // follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(1, host.page.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(lastPage().startsWith("callback(\"late\", 2, "));
    }

    @Test
    public void gpsAnswersOnlyTheTimeoutWhenTheFixComesLater() {
        LocationManager manager = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        call("gps", "cb");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // This fix arrives after the timeout has already answered and is ignored, so the page
        // holds only the status 2 timeout answer.
        shadowOf(manager).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.page.size());
        assertTrue(lastPage().startsWith("callback(\"cb\", 2, "));
    }

    @Test
    public void clearCacheDeletesTheCache() throws Exception {
        // A file inside a subdirectory checks that clearCache removes nested contents, not only
        // top-level files.
        File cached = new File(host.getCacheDir(), "a/b.txt");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        assertEquals(OK, call("clearCache"));
        assertFalse(cached.exists());
    }

    @Test
    public void clipSaveAndClipLoadShareTheClipboard() {
        // With an empty clipboard, clipLoad returns FAIL and still answers its callback with
        // status 2 and the text null.
        assertEquals(FAIL, call("clipLoad", "empty"));
        assertEquals("callback(\"empty\", 2, \"null\", false)", lastPage());
        assertEquals(OK, call("clipSave", "hello"));
        // clipSave returns FAIL without its text argument.
        assertEquals(FAIL, call("clipSave"));
        call("clipLoad", "cb");
        assertEquals("callback(\"cb\", 1, \"hello\", false)", lastPage());
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The saved text sits in the system clipboard itself, where other apps would read it.
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void clipLoadAnswersNullForAClipWithoutText() {
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // A clip that holds only a URI has no text, and clipLoad treats it like an empty
        // clipboard.
        clipboard.setPrimaryClip(ClipData.newRawUri("clip", Uri.parse("content://a/b")));
        call("clipLoad", "cb");
        assertEquals("callback(\"cb\", 2, \"null\", false)", lastPage());
    }

    @Test
    public void imeiAnswersTheDeviceIdOrThePermissionError() {
        TelephonyManager telephony = (TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setImei("867530900000001");
        // imei returns OK at once. The device id or the error arrives later through the callback,
        // after the dialog is answered.
        assertEquals(OK, call("imei", "refused"));
        PermissionDialog.answer(host, false);
        assertEquals("callback(\"refused\", 2, \"permission_error\", false)", lastPage());
        call("imei", "cb");
        PermissionDialog.answer(host, true);
        assertEquals("callback(\"cb\", 1, \"867530900000001\", false)", lastPage());
    }

    @Test
    public void imeiFallsBackWhenReadingItIsRefused() {
        TelephonyManager telephony = (TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE);
        // The app holds READ_PHONE_STATE but the telephony read itself is refused, so imei answers
        // status 2 with null rather than permission_error.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        call("imei", "cb");
        assertEquals("callback(\"cb\", 2, \"null\", false)", lastPage());
    }

    /**
     * Starts an HTTP server on a free loopback port (port 0) that answers every path with the
     * given status and body, and returns a URL on it. The server is kept in the field so
     * stopServer can close it.
     */
    private String serve(int status, byte[] body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/doc.pdf";
    }

    private void waitForDownload() throws InterruptedException {
        // Polls at most 100 times at 20 ms, about two seconds, idling the main looper each round
        // so posted print work can run. It stops early once a job name is recorded.
        for (int i = 0; i < 100 && ShadowPrintFramework.lastJobName == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void printPdfUrlDownloadsThePdfAndPrintsIt() throws Exception {
        byte[] pdf = "%PDF-1.4 test".getBytes();
        // lastJobName is static and survives from earlier tests, so it is cleared here, and
        // waitForDownload reads null as nothing printed yet.
        ShadowPrintFramework.lastJobName = null;
        call("printPdfUrl", serve(200, pdf));
        waitForDownload();
        // The printed bytes equal the served bytes, so the PDF reaches the print framework
        // unchanged.
        assertEquals("pdf print", ShadowPrintFramework.lastJobName);
        assertArrayEquals(pdf, ShadowPrintFramework.lastPrinted);
    }

    @Test
    public void printPdfUrlPrintsNothingWhenTheDownloadFails() throws Exception {
        ShadowPrintFramework.lastJobName = null;
        call("printPdfUrl", serve(404, new byte[0]));
        waitForDownload();
        // After a 404 the wait runs its full two seconds and no print job is started.
        assertNull(ShadowPrintFramework.lastJobName);
    }
}
