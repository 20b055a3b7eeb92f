/*
 * Checks that CCBSharedPurse's pay action returns actionPay and forwards each payment message to
 * the callback with status 1, whether the order was paid or not. Too few arguments return
 * paramsError, and an unknown action returns actionError.
 */
package com.jalvelio.nxtproject.util;

import com.purse.ccbsharedpursesdk.pay.CcbSharedPursePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.host.HostActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CCBSharedPurseTest {

    @Test
    public void payPassesEveryMessageOnWithOkStatus() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        assertEquals("actionPay", host.execute("CCBSharedPurse", "pay", "cb", "ORDER=1"));
        assertEquals("callback(\"cb\", 1, \"unpaid: ORDER=1\", false)", host.page.get(0));
        // payNextForTest sets the message the next payment reports. Without it the SDK reports the
        // order as unpaid.
        CcbSharedPursePay.payNextForTest("paid");
        host.execute("CCBSharedPurse", "pay", "cb", "ORDER=2");
        assertEquals("callback(\"cb\", 1, \"paid\", false)", host.page.get(1));
        assertEquals("paramsError", host.execute("CCBSharedPurse", "pay", "cb"));
        assertEquals("actionError", host.execute("CCBSharedPurse", "refund", "cb"));
    }
}
