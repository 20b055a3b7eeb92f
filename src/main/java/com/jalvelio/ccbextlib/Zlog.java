/*
 * Sends info-level logcat messages under one fixed tag; both methods behave identically.
 */
package com.jalvelio.ccbextlib;

import android.util.Log;

public class Zlog {
    private static final String tag="Zlog";
    public static void i(String s){
        Log.i(tag, s);
    }

    public static void syso(String s){
        Log.i(tag, s);
    }
}
