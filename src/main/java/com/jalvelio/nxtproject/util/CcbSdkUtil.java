/*
 * Exposes three JavaScript actions backed by SdkManager. "init" sets up the SDK with a key,
 * "setHost" only checks its params, and "query" builds an SJSW01Request from a JSON string and
 * returns the response to a page callback. execute returns a status string at once, while query
 * results arrive later through JSUtil.execCallback. The key passed to "init" is also kept in the
 * static HostAddress.eSafeKey.
 */
package com.jalvelio.nxtproject.util;

import com.symetor.companybank.constant.HostAddress;
import com.symetor.sdk.ResultListener;
import com.symetor.sdk.SdkManager;
import com.jalvelio.nxtproject.util.ccb.SJSW01Request;
import com.jalvelio.nxtproject.util.ccb.SJSW01Response;

import io.dcloud.application.DCloudApplication;
import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IFeature;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CcbSdkUtil implements IFeature {

    public final static String ACTION_INIT = "init";
    public final static String ACTION_SET_HOST = "setHost";
    public final static String ACTION_QUERY = "query";


    @Override
    public void init(AbsMgr parent, String featureName) {

    }

    @Override
    public String execute(final IWebview webview, String action, String[] params) {

        switch (action) {
            case ACTION_INIT :
                // The SDK is initialized with the application context rather than the calling
                // activity. Only params[0] is read; extra params are ignored.
                if (params.length >= 1) {
                    String safeKey = params[0];
                    SdkManager.getInstance().initialize(DCloudApplication.self(), safeKey);
                    HostAddress.eSafeKey = safeKey;
                    return "actionCall";
                }
                return "paramsError";
            // Only the param count is checked: at least one param gives "setHost", and none gives
            // "paramsError".
            case ACTION_SET_HOST :
                if (params.length >= 1) {
                    return "setHost";
                }
                return "paramsError";
            case ACTION_QUERY :
                if (params.length >= 2) {
                    // params[0] names the callback to answer, and params[1] is a JSON object text
                    // holding the request fields.
                    final String callBackId = params[0];
                    final String requestFields = params[1];
                    try {
                        JSONObject requestJson = new JSONObject(requestFields);
                        SJSW01Request request = new SJSW01Request();
                        // These two keys are required: getString throws JSONException when either
                        // is absent, which lands in the catch and answers the callback with
                        // "jsonError".
                        request.TrdPt_Pltfrm_OrCd = requestJson.getString("TrdPt_Pltfrm_OrCd");
                        request.Txn_Fcn_No = requestJson.getString("Txn_Fcn_No");

                        // Every other field is optional and is left null when its key is absent.
                        // For example, {"TrdPt_Pltfrm_OrCd":"A","Txn_Fcn_No":"B"} sends a request
                        // with only those two fields set.
                        request.Cptl_AccNo = requestJson.has("Cptl_AccNo")
                                ? requestJson.getString("Cptl_AccNo")
                                : null;
                        request.Cst_MblPh_No = requestJson.has("Cst_MblPh_No")
                                ? requestJson.getString("Cst_MblPh_No")
                                : null;
                        request.Crdt_TpCd = requestJson.has("Crdt_TpCd")
                                ? requestJson.getString("Crdt_TpCd")
                                : null;
                        request.Crdt_No = requestJson.has("Crdt_No")
                                ? requestJson.getString("Crdt_No")
                                : null;
                        request.Cst_AccNo_ShrtNm = requestJson.has("Cst_AccNo_ShrtNm")
                                ? requestJson.getString("Cst_AccNo_ShrtNm")
                                : null;
                        request.TrdPCt_ID_ID = requestJson.has("TrdPCt_ID_ID")
                                ? requestJson.getString("TrdPCt_ID_ID")
                                : null;
                        request.Svc_ID = requestJson.has("Svc_ID")
                                ? requestJson.getString("Svc_ID")
                                : null;
                        request.BRANCHID = requestJson.has("BRANCHID")
                                ? requestJson.getString("BRANCHID")
                                : null;

                        // The listener answers the callback once: with the exception message as an
                        // error, or with the response serialized as JSON.
                        request.send(new ResultListener<SJSW01Response>() {

                            @Override
                            public void onExecuted(SJSW01Response result, Exception exception) {
                                if (null != exception) {
                                    exception.printStackTrace();
                                    JSUtil.execCallback(webview, callBackId, exception.getMessage(), JSUtil.ERROR, false);
                                } else {
                                    // gsonWithAnn writes only fields marked @Expose, so response
                                    // fields without that annotation never reach the page.
                                    JSUtil.execCallback(webview, callBackId, JsonUtilCcb.gsonWithAnn.toJson(result), JSUtil.OK, false);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        JSUtil.execCallback(webview, callBackId, "jsonError", JSUtil.ERROR, false);
                    }
                    // This is returned even when the JSON failed to parse; the page learns of that
                    // failure only through the "jsonError" callback.
                    return "query";
                }
                return "paramsError";
            default:
                break;
        }
        // Reached only for an action not listed above.
        return "actionNotFound";
    }

    @Override
    public void dispose(String appId) {

    }

}
