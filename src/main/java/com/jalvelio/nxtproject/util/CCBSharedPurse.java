/*
 * Exposes one web action, pay, which starts a payment through CcbSharedPursePay and relays each
 * message the SDK sends back to the page through the callback id in params[0]. The returned string
 * tells the caller which branch ran: paramsError for missing arguments, actionPay once payment has
 * started, or actionError for any other action.
 */
package com.jalvelio.nxtproject.util;

import com.purse.ccbsharedpursesdk.message.CcbPayResultListener;
import com.purse.ccbsharedpursesdk.pay.CcbSharedPursePay;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IFeature;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

public class CCBSharedPurse implements IFeature {

    public static final String ACTION_PAY = "pay";

    @Override
    public void init(AbsMgr absMgr, String featureName) {

    }

    @Override
    public String execute(final IWebview iWebview, String action, String[] params) {

        switch (action) {
            case ACTION_PAY:
                // params[0] is the callback id and params[1] the pay parameters. Fewer than two
                // returns "paramsError".
                if (params.length < 2) {
                    return "paramsError";
                }
                final String callbackId = params[0];
                String param = params[1];
                CcbSharedPursePay ccbSharedPursePay = new CcbSharedPursePay.Builder()
                        .setActivity(iWebview.getActivity())
                        .setListener(new CcbPayResultListener() {
                            @Override
                            public void sendMessage(String message) {
                                // Every message, whatever its content, is reported with OK status.
                                JSUtil.execCallback(iWebview, callbackId, message, JSUtil.OK, false);

                            }
                        })
                        .setParams(param)
                        .build();
                ccbSharedPursePay.pay();
                // Payment has only been started at this point; its outcome arrives later through
                // the callback.
                return "actionPay";
        }
        return "actionError";
    }

    @Override
    public void dispose(String featureName) {

    }
}
