/*
 * Opens QMGWebActivity through its start helper from a HostActivity and checks three things: what
 * its WebView loads, how back presses close it, and how the page's file requests are answered. The
 * page side of a request is a FileChooserParams built by request plus a ValueCallback that stores
 * what the screen hands back. Results are fed in with receiveResult on the intent the screen
 * started for result.
 */
package com.jalvelio.nxtproject.util.qmg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;


import io.dcloud.HBuilder.R;
import io.dcloud.host.HostActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QMGWebActivityTest {

    private static QMGWebActivity open(String url) {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        QMGWebActivity.start(host, url);
        // start only fires an intent, so the screen is built from that recorded intent and sees
        // the same extras.
        return Robolectric.buildActivity(QMGWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The page's file request: capture asks for the camera. */
    private static WebChromeClient.FileChooserParams request(final boolean capture) {
        // The two kinds of request differ only in isCaptureEnabled and the accept type.
        // createIntent gives a plain ACTION_GET_CONTENT for that type.
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{capture ? "video/*" : "image/*"}; }
            public boolean isCaptureEnabled() { return capture; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType(getAcceptTypes()[0]); }
        };
    }

    @Test
    public void startLoadsTheUrlAndNoUrlClosesTheScreen() {
        QMGWebActivity screen = open("https://face.example/");
        assertEquals("https://face.example/", shadowOf(screen.webView).getLastLoadedUrl());
        assertFalse(screen.isFinishing());
        // A null URL makes the screen finish during setup.
        assertTrue(open(null).isFinishing());
    }

    @Test
    public void backGoesBackInThePageTwiceQuicklyOrTheBackViewCloses() {
        QMGWebActivity screen = open("https://face.example/");
        ShadowWebView web = shadowOf(screen.webView);
        // Tells the shadow the page has history, so the first back press goes back in the page.
        web.setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(screen.isFinishing());
        // The page can still go back, yet a second press right after the first finishes the
        // screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        screen = open("https://face.example/");
        // On a fresh screen the back view finishes the screen directly.
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resultsGoToTheFaceSdkFirstElseToTheUploadHelper() {
        QMGWebActivity screen = open("https://face.example/");
        WebChromeClient client = shadowOf(screen.webView).getWebChromeClient();
        // A one-slot holder, so the lambda can record each value handed to the page.
        final Uri[][] page = new Uri[1][];
        ValueCallback<Uri[]> toPage = value -> page[0] = value;
        Uri video = Uri.parse("content://camera/video1");
        Uri file = Uri.parse("content://files/doc1");

        // The screen handles a capture request, returning true, by starting ACTION_VIDEO_CAPTURE
        // for result. The data URI that comes back reaches the page as a one-element array.
        assertTrue(client.onShowFileChooser(screen.webView, toPage, request(true)));
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(video));
        assertArrayEquals(new Uri[]{video}, page[0]);

        // Without capture, the screen starts the ACTION_GET_CONTENT intent instead.
        client.onShowFileChooser(screen.webView, toPage, request(false));
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, page[0]);

        client.onShowFileChooser(screen.webView, toPage, request(true));
        // A cancelled capture still answers the page, with null, which replaces the earlier file
        // in page[0].
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(page[0]);
    }
}
