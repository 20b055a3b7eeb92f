/*
 * Drives the FSTPrinter plugin through HostActivity.execute the way a page would, and checks two
 * things: the callback strings it writes into host.page, and the bytes the bonded
 * StandInLabelPrinter receives. Every test starts from initPlugin, which starts and creates
 * FSTPrintService so the plugin has a binder. connect then answers the device list by tapping the
 * one bonded printer, and label and sent wrap the start, queue and endCommit steps. Commands build
 * up in a queue that only start clears. endCommit adds "PRINT 1" and sends the whole queue, and
 * the bytes are decoded as GBK so Chinese text compares as written.
 */
package com.jalvelio.nxtproject.util.print;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.jalvelio.nxtproject.util.activity.BlueDeviceActivity;
import com.jalvelio.nxtproject.util.service.FSTPrintService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;

import io.dcloud.HBuilder.R;
import io.dcloud.host.HostActivity;
import standin.bluetooth.StandInLabelPrinter;
import standin.graphics.ShadowTextBounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextBounds.class)
public class FSTPrinterTest {
    /**
     * This is the exact answer for callback id "c" on success. FAIL is the same call with status 2
     * and message "0". Every answer a test expects must equal one of them character for character.
     */
    private static final String OK = "callback(\"c\", 1, \"1\", false)";
    private static final String FAIL = "callback(\"c\", 2, \"0\", false)";
    private HostActivity host;
    private StandInLabelPrinter printer;

    @Before
    public void initPlugin() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        // The binder is static and outlives a test. Clearing it lets initBindsThePrinterService
        // prove that this test's own init set it again.
        FSTPrintService.iMyBinder = null;
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // This is the only bonded device, so the device list shows exactly one row and connect's
        // tap at position 0 always hits it.
        printer = StandInLabelPrinter.bond("FST-01", "00:11:22:33:44:55");
        call("init");
        // init only asks for the service, and Robolectric records the intent without running it.
        // So the test creates the service and delivers a start command itself, then idles the main
        // looper so posted work has run before any test checks iMyBinder.
        Intent started = shadowOf(host.getApplication()).getNextStartedService();
        assertEquals(FSTPrintService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(FSTPrintService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void call(String action, String... args) {
        host.execute("FSTPrinter", action, args);
    }

    /**
     * Polls up to 300 times at 10 ms (about 3 s), idling the main looper each round, until
     * host.page gains an entry. It returns the newest entry whether or not one arrived during the
     * wait, and null only when the page is empty. An answer written synchronously by the call is
     * already counted in before, so such a call waits out the full 3 s before its entry comes
     * back.
     */
    private String answer() throws InterruptedException {
        int before = host.page.size();
        for (int i = 0; i < 300 && host.page.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return host.page.isEmpty() ? null : host.page.get(host.page.size() - 1);
    }

    /**
     * Takes the next started activity, so it must run after the call that opens the list. It
     * builds the activity from that same intent so the activity's views exist.
     */
    private BlueDeviceActivity openedList() {
        Intent intent = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(BlueDeviceActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BlueDeviceActivity.class, intent).setup().get();
    }

    private String connect() throws InterruptedException {
        call("conn", "c");
        RecyclerView bonded = openedList().findViewById(R.id.recyclerView_conned);
        // The tap on the single bonded printer is what makes the plugin connect and answer the
        // pending conn.
        bonded.findViewHolderForAdapterPosition(0).itemView.performClick();
        return answer();
    }

    /** Connects, queues one call on an emptied queue and sends it: what the printer gets. */
    private String label(String action, String... args) throws InterruptedException {
        connect();
        // start empties whatever was queued before, so the result holds only this call's command
        // plus the PRINT 1 that endCommit adds.
        call("start");
        call(action, args);
        return sent();
    }

    private String sent() throws InterruptedException {
        call("endCommit", "c");
        // A send that does not succeed fails the test here instead of returning bytes.
        assertEquals(OK, answer());
        // This is everything the printer received since the last take. GBK decoding lets the
        // Chinese in textQueuesText compare as written.
        return new String(printer.take(), Charset.forName("GBK"));
    }

    @Test
    public void initBindsThePrinterService() {
        assertNotNull(FSTPrintService.iMyBinder);
    }

    @Test
    public void listOpensTheDeviceList() {
        call("list");
        RecyclerView bonded = openedList().findViewById(R.id.recyclerView_conned);
        // One row for the printer bonded in initPlugin. list itself writes no answer to the page.
        assertEquals(1, bonded.getAdapter().getItemCount());
        assertEquals(0, host.page.size());
    }

    @Test
    public void connOpensTheListAndAnswersOnceTheTappedPrinterConnects() throws Exception {
        assertEquals(OK, connect());
        // Once linked, a second conn answers at once without idling, as entry 1, and opens no list
        // again.
        call("conn", "c");
        assertEquals(OK, host.page.get(1));
        assertNull(shadowOf(host.getApplication()).getNextStartedActivity());
    }

    @Test
    public void connAnswersZeroWhenThePrinterRefuses() throws Exception {
        // With the printer off, the connection started by the tap fails and conn answers FAIL.
        printer.off();
        assertEquals(FAIL, connect());
    }

    @Test
    public void startEmptiesTheQueueWhichSendingKeeps() throws Exception {
        assertEquals("SIZE 40 mm,30 mm\r\nPRINT 1\r\n", label("size", "40", "30"));
        // Sending does not clear the queue. The SIZE command goes out again, and a second PRINT 1
        // follows the first.
        assertEquals("SIZE 40 mm,30 mm\r\nPRINT 1\r\nPRINT 1\r\n", sent());
        call("start");
        // After start, only the PRINT 1 that endCommit adds remains.
        assertEquals("PRINT 1\r\n", sent());
    }

    @Test
    public void gapQueuesGap() throws Exception {
        assertEquals("GAP 2 mm,0 mm\r\nPRINT 1\r\n", label("gap", "2", "0"));
    }

    @Test
    public void clsQueuesCls() throws Exception {
        assertEquals("CLS\r\nPRINT 1\r\n", label("cls"));
    }

    @Test
    public void textQueuesText() throws Exception {
        assertEquals("TEXT 10,20,\"TSS24.BF2\",0,1,2,\"货号 A1\"\r\nPRINT 1\r\n",
                label("text", "10", "20", "TSS24.BF2", "0", "1", "2", "货号 A1"));
    }

    @Test
    public void textBitmapQueuesTheTextAsABitmapWithinTheLabel() throws Exception {
        connect();
        call("size", "1", "1");
        call("textBitmap", "10", "20", "24", "Hi");
        String label = sent();
        // "SIZE 1 mm,1 mm\r\n" is 16 characters and "BITMAP 10,20,1,8,0," is 19, so the header
        // ends at 35. Width 1 byte times height 8 rows gives 8 data bytes, which is why the tail
        // is read from 35 + 8.
        assertEquals("SIZE 1 mm,1 mm\r\nBITMAP 10,20,1,8,0,", label.substring(0, 35));
        assertEquals("\r\nPRINT 1\r\n", label.substring(35 + 8));
    }

    @Test
    public void textBitmapOfSpacesAloneQueuesNothing() throws Exception {
        // Text made only of blanks leaves the queue empty, so just PRINT 1 arrives.
        assertEquals("PRINT 1\r\n", label("textBitmap", "10", "20", "24", "   "));
    }

    @Test
    public void barCodeQueuesBarcode() throws Exception {
        assertEquals("BARCODE 10,20,\"128\",48,1,0,2,4,\"A-123\"\r\nPRINT 1\r\n",
                label("barCode", "10", "20", "128", "48", "1", "0", "2", "4", "A-123"));
    }

    @Test
    public void qrCodeQueuesQrcode() throws Exception {
        assertEquals("QRCODE 10,20,M,4,A,0,M2,S7,\"https://a.b/c\"\r\nPRINT 1\r\n",
                label("qrCode", "10", "20", "M", "4", "A", "0", "M2", "S7", "https://a.b/c"));
    }

    @Test
    public void barQueuesBar() throws Exception {
        assertEquals("BAR 0,100,320,2\r\nPRINT 1\r\n", label("bar", "0", "100", "320", "2"));
    }

    @Test
    public void endCommitSendsTheQueuedLabel() throws Exception {
        connect();
        call("start");
        call("size", "40", "30");
        call("gap", "2", "0");
        call("cls");
        call("bar", "0", "10", "300", "3");
        assertEquals("SIZE 40 mm,30 mm\r\nGAP 2 mm,0 mm\r\nCLS\r\nBAR 0,10,300,3\r\nPRINT 1\r\n", sent());
    }

    @Test
    public void endCommitAnswersZeroWithoutALink() throws Exception {
        call("endCommit", "c");
        // Before any connect, endCommit answers FAIL at once, as the first page entry.
        assertEquals(FAIL, host.page.get(0));
        connect();
        printer.off();
        // Waits up to 3 s for a message to reach the main looper after the printer goes off, then
        // runs it so the plugin sees the lost link before endCommit.
        for (int i = 0; i < 300 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
        call("endCommit", "c");
        // Entry 1 is connect's OK, so the FAIL for the lost link is entry 2.
        assertEquals(FAIL, host.page.get(2));
    }

    @Test
    public void tooFewOrNonNumberArgumentsQueueNothing() throws Exception {
        connect();
        call("start");
        // Each call below must queue nothing. The cases are: too few arguments, "3O" spelled with
        // a letter O, an empty number, the non-integer "24.5", an empty text, and conn and
        // endCommit without a callback id.
        call("size", "40");
        call("size", "40", "3O");
        call("gap", "2", "");
        call("text", "10", "20", "TSS24.BF2", "0", "1", "x", "A");
        call("text", "10", "20", "TSS24.BF2", "0", "1", "1");
        call("textBitmap", "10", "20", "24.5", "Hi");
        call("textBitmap", "10", "20", "24", "");
        call("barCode", "10", "20", "128", "48", "1", "0", "2", "4");
        call("qrCode", "10", "y", "M", "4", "A", "0", "M2", "S7", "q");
        call("bar", "0", "100", "320");
        call("conn");
        call("endCommit");
        // Only this send's PRINT 1 arrives, which shows that none of the malformed calls queued a
        // command.
        assertEquals("PRINT 1\r\n", sent());
    }
}
