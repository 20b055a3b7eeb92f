package com.symetor.sdk;

import android.content.Context;

/**
 * Replacement for the bank's transaction SDK (not served by any registry): keeps the safe key that
 * requests carry to the bank (header Safe-Key).
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private String safeKey;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String safeKey) {
        this.safeKey = safeKey;
    }

    public String getSafeKey() {
        return safeKey;
    }
}
