/*
 * A single-method callback, so a lambda can implement it; implementers check isSuc before using
 * location.
 */
package com.jalvelio.nxtproject.util.location;

import android.location.Location;

/**
 * Answer of a location request: the fix and its provider, or isSuc false without a fix.
 */
public interface LocationAnswer {
    void onLocationResult(boolean isSuc, String provider, Location location);
}
