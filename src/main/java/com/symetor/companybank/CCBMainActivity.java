/*
 * Extends MainActivity, whose onCreate builds the WebView and loads the URL. After that this class
 * applies the optional title and action-bar colour read from the same Intent. Static startURL
 * methods aren't overridden, so the class named in the call decides which screen opens.
 */
package com.symetor.companybank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

/**
 * The bank's web screen: opens a URL, with the title and the bar colour when given.
 */
public class CCBMainActivity extends MainActivity {
    public static final String TITLE_KEY = "title";
    public static final String COLOR_KEY = "color";

    /**
     * Starts this class, not MainActivity, with only the URL; the default title and bar colour
     * stay.
     */
    public static void startURL(Activity activity, String url) {
        activity.startActivity(new Intent(activity, CCBMainActivity.class).putExtra(URL_KEY, url));
    }

    public static void startURL(Activity activity, String url, String title, int color) {
        activity.startActivity(new Intent(activity, CCBMainActivity.class).putExtra(URL_KEY, url)
                .putExtra(TITLE_KEY, title).putExtra(COLOR_KEY, color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hasExtra makes the title and colour apply only when given; otherwise the screen keeps
        // its defaults.
        if (getIntent().hasExtra(TITLE_KEY)) {
            setTitle(getIntent().getStringExtra(TITLE_KEY));
        }
        if (getIntent().hasExtra(COLOR_KEY)) {
            // The theme must provide a support action bar, as getSupportActionBar is used without
            // a null check.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getIntent().getIntExtra(COLOR_KEY, 0)));
        }
    }
}
