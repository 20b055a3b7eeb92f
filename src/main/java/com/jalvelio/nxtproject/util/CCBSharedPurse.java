package com.jalvelio.nxtproject.util;

import com.purse.ccbsharedpursesdk.message.CcbPayResultListener;
import com.purse.ccbsharedpursesdk.pay.CcbSharedPursePay;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IFeature;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

/**
 * Runs a shared-purse payment for the web layer.
 */
public class CCBSharedPurse implements IFeature {

    public static final String ACTION_PAY = "pay";

    @Override
    public void init(AbsMgr absMgr, String s) {

    }

    @Override
    public String execute(final IWebview iWebview, String s, String[] strings) {

        switch (s) {
            case ACTION_PAY:
                // strings[0] is the callback id and strings[1] the pay parameters. Fewer than two
                // returns "paramsError".
                if (strings.length < 2) {
                    return "paramsError";
                }
                final String callbackId = strings[0];
                String param = strings[1];
                CcbSharedPursePay ccbSharedPursePay = new CcbSharedPursePay.Builder()
                        .setActivity(iWebview.getActivity())
                        .setListener(new CcbPayResultListener() {
                            @Override
                            public void sendMessage(String s) {
                                // Every SDK message is passed through unchanged with OK status.
                                JSUtil.execCallback(iWebview, callbackId, s, JSUtil.OK, false);

                            }
                        })
                        .setParams(param)
                        .build();
                ccbSharedPursePay.pay();
                // This only means the payment was started; the result comes through the callback.
                return "actionPay";
        }
        return "actionError";
    }

    @Override
    public void dispose(String s) {

    }
}
