/*
 * Exercises CcbH5Util's init and toH5 actions on a fresh host in each test. init checks its six
 * arguments and answers through the callback. toH5 starts an activity whose intent carries the
 * parsed JSON as a HashMap, together with the callback info.
 */
package com.jalvelio.nxtproject.util;

import android.content.Intent;

import com.ccbsdk.api.CCBSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import io.dcloud.host.HostActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CcbH5UtilTest {
    private HostActivity host;

    @Before
    public void start() {
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    private String call(String action, String... args) {
        return host.execute("CcbH5Util", action, args);
    }

    @Test
    public void initAnswersOkOrErrorThroughTheCallback() {
        // Six arguments succeed and the callback gets the merchant id.
        assertEquals("callSuccess", call("init", "cb", "app", "secret", "mer1", "https://bank", "pk"));
        assertEquals("callback(\"cb\", 1, \"mer1\", false)", host.page.get(0));
        // An empty secret still returns callSuccess to the caller, but the callback answers status
        // 2 with the missing-field message.
        call("init", "bad", "app", "", "mer1", "https://bank", "pk");
        assertEquals("callback(\"bad\", 2, \"appSecret missing\", false)", host.page.get(1));
        // Five arguments fail before any callback runs, so the page still has two entries.
        assertEquals("paramNumError", call("init", "cb", "app", "secret", "mer1", "https://bank"));
        assertEquals(2, host.page.size());
    }

    @Test
    public void toH5HandsTheThirdArgumentToTheSdkAsAMap() {
        assertEquals("callSuccess", call("toH5", "cust", "138", "{\"event\":\"E1\"}", "info"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(CCBSDK.ACTION_H5, opened.getAction());
        // The JSON text of the third argument arrives as a serialized HashMap keyed by its fields.
        assertEquals("E1", ((HashMap<?, ?>) opened.getSerializableExtra("params")).get("event"));
        assertEquals("info", opened.getStringExtra("callbackInfo"));
        // toH5 needs all four arguments and answers paramNumError with three.
        assertEquals("paramNumError", call("toH5", "cust", "138", "{}"));
    }
}
