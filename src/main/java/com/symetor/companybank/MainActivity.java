/*
 * onCreate builds the WebView in code, enables scripts and storage, and loads the URL from the
 * Intent's URL_KEY extra. Subclasses reach the view through the protected field after
 * super.onCreate.
 */
package com.symetor.companybank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A screen that opens a URL in a WebView.
 */
public class MainActivity extends AppCompatActivity {
    public static final String URL_KEY = "url";

    protected WebView webView;

    public static void startURL(Activity activity, String url) {
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra(URL_KEY, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }
}
