/*
 * Tests CcbSdkUtil against a local BankServer. Its URL reaches OutreachRequest through a system
 * property, which start sets and stop clears so it cannot leak into other tests. init and setHost
 * answer at once. query returns at once too, and answers its callback later from the bank's reply,
 * which the answer helper waits for. A request missing a required key is rejected before it is
 * sent, and an unreachable bank gives status 2 with the exception message.
 */
package com.jalvelio.nxtproject.util;

import android.os.Looper;

import com.symetor.companybank.constant.HostAddress;
import com.symetor.sdk.transaction.OutreachRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.host.HostActivity;
import standin.bank.BankServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CcbSdkUtilTest {
    private HostActivity host;
    private BankServer bank;

    @Before
    public void start() throws Exception {
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Port 0 lets the server take a free port, and url() then reports the address it got.
        bank = new BankServer(0);
        System.setProperty(OutreachRequest.BANK_URL_PROPERTY, bank.url());
    }

    @After
    public void stop() {
        bank.stop();
        System.clearProperty(OutreachRequest.BANK_URL_PROPERTY);
    }

    private String call(String action, String... args) {
        return host.execute("CcbSdkUtil", action, args);
    }

    private String answer() throws InterruptedException {
        // Waits up to 250 rounds of 20 ms for the first page script, idling the main looper so
        // posted callbacks run. If none arrives, get(0) throws.
        for (int i = 0; i < 250 && host.page.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return host.page.get(0);
    }

    @Test
    public void initStoresTheSafeKey() {
        assertEquals("actionCall", call("init", "key-1"));
        // init writes the key into the static field HostAddress.eSafeKey.
        assertEquals("key-1", HostAddress.eSafeKey);
        assertEquals("paramsError", call("init"));
    }

    @Test
    public void setHostOnlyAnswers() {
        assertEquals("setHost", call("setHost", "http://bank"));
        assertEquals("paramsError", call("setHost"));
    }

    @Test
    public void queryAnswersTheBanksReplyAsJsonOfItsExposedFields() throws Exception {
        assertEquals("query", call("query", "cb",
                "{\"TrdPt_Pltfrm_OrCd\":\"P1\",\"Txn_Fcn_No\":\"F1\",\"Cptl_AccNo\":\"6222\",\"Svc_ID\":\"S\"}"));
        // The reply JSON holds only Svc_ID and Cptl_AccNo. The platform code and function number
        // sent in the request are not among the fields returned.
        assertEquals("callback(\"cb\", 1, \"{\\\"Svc_ID\\\":\\\"S\\\",\\\"Cptl_AccNo\\\":\\\"6222\\\"}\", false)", answer());
        assertEquals("paramsError", call("query", "cb"));
    }

    @Test
    public void queryWithoutARequiredKeyAnswersJsonError() {
        assertEquals("query", call("query", "cb", "{\"TrdPt_Pltfrm_OrCd\":\"P1\"}"));
        // Txn_Fcn_No is missing, so jsonError is answered synchronously before any request is
        // made, and the page can be read without waiting. The unreachable-bank test shows these
        // two keys are enough.
        assertEquals("callback(\"cb\", 2, \"jsonError\", false)", host.page.get(0));
    }

    @Test
    public void queryAnswersTheExceptionWhenTheBankCannotBeReached() throws Exception {
        // The server is stopped first so the connection fails, and the exception's message is
        // passed on as the callback text.
        bank.stop();
        call("query", "cb", "{\"TrdPt_Pltfrm_OrCd\":\"P1\",\"Txn_Fcn_No\":\"F1\"}");
        assertEquals("callback(\"cb\", 2, \"Connection refused\", false)", answer());
    }
}
