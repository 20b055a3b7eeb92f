/*
 * Hosts an H5 face-verification page in a WebView, loading the URL passed in the openUrl extra
 * that start() puts on the intent. onCreate asks for camera, storage, internet and phone-state
 * permissions but ignores the outcome. It then configures the WebView through WBH5FaceVerifySDK
 * and installs H5FaceWebChromeClient with a ChromeClientUploadHelper. Activity results go to the
 * SDK first and reach the helper only when the SDK does not claim them. Without a URL the activity
 * finishes at once.
 */
package com.jalvelio.nxtproject.util.qmg;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvelio.nxtproject.util.permission.PermissionHelper;
import com.jalvelio.nxtproject.util.permission.PermissionRequestCallBack;
import com.jalvelio.nxtproject.util.permission.PermissionResult;

import io.dcloud.HBuilder.R;

/**
 * H5人脸认证网页活动类
 */
public class QMGWebActivity extends AppCompatActivity {

    public static final String OPEN_URL_KEY = "openUrl";

    WebView webView;
    private PermissionHelper permissionHelper;
    private ChromeClientUploadHelper helper;
    /**
     * Time of the previous back press in milliseconds; 0 until the first press.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qmg);
        webView = findViewById(R.id.webview);
        helper = new ChromeClientUploadHelper();
        permissionHelper = new PermissionHelper(this);

        // The callback is empty, so nothing in this activity depends on whether the permissions
        // are granted.
        permissionHelper.request(new PermissionRequestCallBack() {
            @Override
            public void onPermissionsRequestDone(PermissionResult result) {
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);

        WBH5FaceVerifySDK.getInstance().setWebViewSettings(webView, QMGWebActivity.this);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new H5FaceWebChromeClient(QMGWebActivity.this, helper));
        String extra = getIntent().getStringExtra(OPEN_URL_KEY);
        // A missing extra closes the activity right away instead of showing a blank page.
        if (extra != null) {
            webView.loadUrl(extra);
        } else {
            finish();
        }
    }

    public void onClick(View view) {
        // Only the view with id back reacts; clicks from any other view are ignored.
        if (view.getId() == R.id.back) {
            finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A true result means the SDK consumed the result, so the upload helper must not see it.
        if (WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data)) {
            return;
        }

        helper.onActivityResult(QMGWebActivity.this, requestCode, resultCode, data);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, QMGWebActivity.class);
        intent.putExtra(OPEN_URL_KEY, url);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        long currentTimeMillis = System.currentTimeMillis();

        /**
         * 连续按2次直接退出
         */
        if ((currentTimeMillis - lastClickTime) < 800) {
            finish();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
        // Updated after every press, including ones that only navigate back in the page.
        lastClickTime = System.currentTimeMillis();
    }

}
