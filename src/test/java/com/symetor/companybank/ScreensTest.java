/*
 * Runs the company-bank screens against a local BankServer, whose URL reaches OutreachRequest
 * through a system property. FaceActivity is checked through send: its send button shows a loading
 * dialog while the request runs. The toast that follows carries either the bank's JSON reply or
 * the error's text. A liveness capture, started for result and replayed with receiveResult,
 * supplies the photo that the next send includes. MainActivity and CCBMainActivity are checked for
 * the URL, title and bar colour taken from their intent extras.
 */
package com.symetor.companybank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.jalvelio.ccbextlib.ResHelper;
import com.symetor.sdk.transaction.OutreachRequest;
import com.tendyron.liveness.impl.LivenessActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.bank.BankServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private BankServer bank;

    @Before
    public void startBank() throws Exception {
        bank = new BankServer(0);
        // Set before any screen is built, so every request in the test goes to this server.
        // stopBank clears it so it does not carry into other tests.
        System.setProperty(OutreachRequest.BANK_URL_PROPERTY, bank.url());
    }

    @After
    public void stopBank() {
        bank.stop();
        System.clearProperty(OutreachRequest.BANK_URL_PROPERTY);
    }

    private static void click(Activity activity, String id) {
        // Views are found by resource name through ResHelper rather than by R ids.
        activity.findViewById(ResHelper.getId(activity, id)).performClick();
    }

    /** Sends, checks the loading dialog is up, waits for it to close; the toast then shown. */
    private static String send(Activity face) throws InterruptedException {
        // Cleared so the toast read at the end belongs to this send and not to an earlier one.
        ShadowToast.reset();
        click(face, "btn_send");
        Dialog loading = ShadowDialog.getLatestDialog();
        // The dialog must already be up when the click returns, before the request completes.
        assertTrue(loading.isShowing());
        // Up to 250 rounds of 20 ms (5 s), idling the main looper each round so the request's
        // result can be delivered and the dialog dismissed.
        for (int i = 0; i < 250 && loading.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(loading.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void faceActivityCapturesThenSendsBehindTheLoadingDialog() throws Exception {
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class).setup().get();
        JSONObject reply = new JSONObject(send(face));
        // Before any capture, the reply carries an empty photo field.
        assertEquals("张三", reply.getString("Cst_Nm"));
        assertEquals("", reply.getString("photo"));

        click(face, "btn_face");
        ShadowActivity.IntentForResult started = shadowOf(face).getNextStartedActivityForResult();
        // The capture screen is started for result with FaceActivity's scan request code.
        assertEquals(FaceActivity.REQUEST_CODE_SCAN_FACE, started.requestCode);
        // Runs the liveness screen itself and passes its own result code and intent back to
        // FaceActivity.
        Activity screen = Robolectric.buildActivity(LivenessActivity.class, started.intent).setup().get();
        shadowOf(face).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        String photo = new JSONObject(send(face)).getString("photo");
        // At least 100 Base64 characters, so the captured photo is sent encoded.
        assertTrue(photo.matches("[A-Za-z0-9+/=]{100,}"));

        click(face, "btn_face");
        // A cancelled capture keeps the previous photo, so the next send repeats it.
        shadowOf(face).receiveResult(shadowOf(face).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(photo, new JSONObject(send(face)).getString("photo"));
    }

    @Test
    public void faceActivityShowsTheErrorWhenTheBankCannotBeReached() throws Exception {
        // The server is stopped before the screen starts, so the send's connection is refused and
        // the exception text becomes the toast.
        bank.stop();
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class).setup().get();
        assertEquals("java.net.ConnectException: Connection refused", send(face));
    }

    @Test
    public void mainActivityOpensTheUrl() {
        Intent intent = new Intent().putExtra(MainActivity.URL_KEY, "https://bank.example/a");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("https://bank.example/a", shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void ccbMainActivityShowsTheTitleAndBarColourWhenGiven() {
        Intent intent = new Intent().putExtra(MainActivity.URL_KEY, "https://bank.example/b")
                .putExtra(CCBMainActivity.TITLE_KEY, "Bank").putExtra(CCBMainActivity.COLOR_KEY, Color.RED);
        CCBMainActivity ccb = Robolectric.buildActivity(CCBMainActivity.class, intent).setup().get();
        assertEquals("https://bank.example/b", shadowOf(ccb.webView).getLastLoadedUrl());
        assertEquals("Bank", ccb.getSupportActionBar().getTitle());
        Object bar = ccb.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
        // ActionBarContainer keeps its background in the private field mBackground. It is read by
        // reflection to compare the colour set through COLOR_KEY.
        assertEquals(Color.RED, ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());

        intent = new Intent().putExtra(MainActivity.URL_KEY, "https://bank.example/c");
        ccb = Robolectric.buildActivity(CCBMainActivity.class, intent).setup().get();
        // Without TITLE_KEY the bar shows "Company Bank".
        assertEquals("Company Bank", ccb.getSupportActionBar().getTitle());
    }
}
