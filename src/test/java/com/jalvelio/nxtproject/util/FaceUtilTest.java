/*
 * Tests FaceUtil's face, url, ccbUrl and addJs actions. face and the page's scanFace both start
 * the liveness capture screen for a result. capture runs that screen, or cancels it, and hands its
 * result back to the caller. It returns the photo as base64 so tests can compare it with what
 * reaches the page. Answers go either to callback scripts on the host page or to javascript: URLs
 * loaded in the host WebView, and the url actions are checked by the intent they start.
 */
package com.jalvelio.nxtproject.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;

import com.symetor.companybank.CCBMainActivity;
import com.symetor.companybank.MainActivity;
import com.tendyron.liveness.impl.LivenessActivity;
import com.tendyron.liveness.impl.LivenessInstance;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import io.dcloud.host.HostActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceUtilTest {
    private HostActivity host;

    @Before
    public void start() {
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    private String call(String action, String... args) {
        return host.execute("FaceUtil", action, args);
    }

    /** Runs the capture screen the caller started and hands its result back; the photo as base64. */
    static String capture(Activity caller, boolean done) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        if (!done) {
            shadowOf(caller).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
            return null;
        }
        // setup takes the capture screen through its lifecycle, and by then it has set its result.
        Activity screen = Robolectric.buildActivity(LivenessActivity.class, started.intent).setup().get();
        Intent data = shadowOf(screen).getResultIntent();
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), data);
        // NO_WRAP gives a single-line string, which matches the base64 the page receives.
        return Base64.encodeToString(LivenessInstance.getInstance().getLivenessResultImages(data, 50).get(0), Base64.NO_WRAP);
    }

    @Test
    public void faceAnswersThePhotoOrTheError() throws Exception {
        // face returns null, and the answer arrives only after the capture result.
        assertNull(call("face", "cb"));
        String photo = capture(host, true);
        // Success is status 1 with a JSON object holding the photo, quoted as a single string
        // argument.
        assertEquals("callback(\"cb\", 1, " + JSONObject.quote(new JSONObject().put("photo", photo).toString()) + ", false)",
                host.page.get(0));
        call("face", "cb");
        capture(host, false);
        // A cancelled capture answers status 2 with a capture cancelled error.
        assertEquals("callback(\"cb\", 2, \"{\\\"error\\\":\\\"capture cancelled\\\"}\", false)", host.page.get(1));
        assertEquals("paramsError", call("face"));
    }

    @Test
    public void facePhotoStaysOutOfTheLog() {
        call("face", "cb");
        String photo = capture(host, true);
        // No Zlog message may contain the photo's base64.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Zlog")) assertFalse(item.msg.contains(photo));
    }

    @Test
    public void urlOpensMainActivity() {
        call("url", "https://bank.example/a");
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://bank.example/a", opened.getStringExtra(MainActivity.URL_KEY));
    }

    @Test
    public void ccbUrlOpensCcbMainActivityWithTitleAndColourWhenGiven() {
        call("ccbUrl", "https://bank.example/b", "Bank", "#FF0000");
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(CCBMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Bank", opened.getStringExtra(CCBMainActivity.TITLE_KEY));
        // The string #FF0000 is parsed to Color.RED.
        assertEquals(Color.RED, opened.getIntExtra(CCBMainActivity.COLOR_KEY, 0));
        call("ccbUrl", "https://bank.example/c");
        // Without a title and colour, ccbUrl still passes the URL under MainActivity.URL_KEY.
        assertEquals("https://bank.example/c", shadowOf(host).getNextStartedActivity().getStringExtra(MainActivity.URL_KEY));
        call("ccbUrl", "https://bank.example/d", "Bank", "red-ish");
        // A colour that cannot be parsed means no activity is started at all.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void addJsGivesThePageAScanFaceThatAnswersThroughItsFunctions() throws Exception {
        // addJs registers ccb_android_js_object on the WebView and reloads it once, so the page
        // can reach the interface.
        call("addJs");
        ShadowWebView webView = shadowOf(host.obtainWebview());
        assertEquals(1, webView.getReloadInvocations());
        FaceUtil.JsObject page = (FaceUtil.JsObject) webView.getJavascriptInterface("ccb_android_js_object");
        page.scanFace();
        String photo = capture(host, true);
        // Results go back as javascript: URLs: scanFaceResult with the picture JSON on success,
        // and errorHandle with the error on cancel.
        assertEquals("javascript:scanFaceResult('" + new JSONObject().put("picture", photo) + "')", webView.getLastLoadedUrl());
        page.scanFace();
        capture(host, false);
        assertEquals("javascript:errorHandle('{\"error\":\"capture cancelled\"}')", webView.getLastLoadedUrl());
    }
}
