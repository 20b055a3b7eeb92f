/*
 * sendSecurityReq copies the screen's fields into a SecurityRequest and sends it. The listener
 * turns the outcome into one call on the IRequestCallBack: the exception's text on failure,
 * otherwise the SecurityResponse as JSON. Both nested classes carry the same six public fields, so
 * each request field has a matching reply field.
 */
package com.symetor.companybank.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.symetor.companybank.Listener.IRequestCallBack;
import com.symetor.sdk.ResultListener;
import com.symetor.sdk.a.q;
import com.symetor.sdk.transaction.OutreachRequest;
import com.symetor.sdk.transaction.OutreachResponse;

import java.util.Map;

/**
 * Requests to the bank through its transaction SDK.
 */
public class RequestUtils {
    /** The app's own name for the security check; the first commit names no transaction code. */
    public static final String TX_SECURITY = "SECURITY";

    /**
     * Sends the screen's fields and the photo (base64) to the bank; the callback gets the reply as
     * JSON, or the error, on the main thread.
     */
    public static void sendSecurityReq(Context context, Map<String, String> fields, String photo, final IRequestCallBack callBack) {
        // A key missing from fields leaves that field null.
        SecurityRequest request = new SecurityRequest();
        request.StrUsInd_2 = fields.get("StrUsInd_2");
        request.Cst_Nm = fields.get("Cst_Nm");
        request.Crdt_TpCd = fields.get("Crdt_TpCd");
        request.Crdt_No = fields.get("Crdt_No");
        request.BRANCHID = fields.get("BRANCHID");
        request.photo = photo;
        // The listener gets either an exception or a result, and exactly one of the two callbacks
        // is called.
        request.send(new ResultListener<SecurityResponse>() {
            @Override
            public void onExecuted(SecurityResponse result, Exception exception) {
                if (exception != null) {
                    // toString gives the exception's class name followed by its message, not a
                    // bank error code.
                    callBack.onFailure(exception.toString());
                } else {
                    // Gson writes the public fields by name and leaves out null ones by default.
                    callBack.onSuccess(new Gson().toJson(result));
                }
            }
        });
    }

    public static class SecurityRequest extends OutreachRequest<SecurityResponse> {
        @q.Parameter
        public String StrUsInd_2;
        @q.Parameter
        public String Cst_Nm;
        @q.Parameter
        public String Crdt_TpCd;
        @q.Parameter
        public String Crdt_No;
        @q.Parameter
        public String BRANCHID;
        @q.Parameter
        public String photo;

        public SecurityRequest() {
            // Passing SecurityResponse.class means the reply is built as that type.
            super(SecurityResponse.class);
            setTxCode(TX_SECURITY);
        }
    }

    /** The bank's reply to the security check: the fields it took. */
    public static class SecurityResponse extends OutreachResponse {
        public String StrUsInd_2;
        public String Cst_Nm;
        public String Crdt_TpCd;
        public String Crdt_No;
        public String BRANCHID;
        public String photo;
    }
}
