package com.tendyron.liveness.impl;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the liveness SDK that captures a face with the camera (a device, not rebuilt): what
 * the app calls of it.
 */
public interface LivenessInterface {
    String getLivenessErrorMessage(int resultCode);

    List<byte[]> getLivenessResultImages(Intent data, int quality);

    int[] getSequences(int count);

    void startLivenessActivityForResult(Activity activity, int requestCode, int mode, boolean option, int[] sequences);
}
