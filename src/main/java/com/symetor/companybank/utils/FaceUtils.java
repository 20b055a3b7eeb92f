/*
 * A shared instance that passes calls through to the liveness SDK's instance, fetched once when
 * the class loads. The activity that calls scanFace gets the capture's result and passes its
 * Intent to getLivenessResultImages.
 */
package com.symetor.companybank.utils;

import android.app.Activity;
import android.content.Intent;

import com.tendyron.liveness.impl.LivenessInstance;
import com.tendyron.liveness.impl.LivenessInterface;

import java.util.List;

/**
 * The app's face capture through the liveness SDK: scanFace starts the capture screen for the
 * request code; its result gives the images.
 */
public class FaceUtils {
    private static final FaceUtils INSTANCE = new FaceUtils();
    private final LivenessInterface liveness = LivenessInstance.getInstance();

    public static FaceUtils getInstance() {
        return INSTANCE;
    }

    public void scanFace(Activity activity, int[] sequences, int requestCode) {
        // The request code given here is the one the result comes back with.
        liveness.startLivenessActivityForResult(activity, requestCode, 2, true, sequences);
    }

    public List<byte[]> getLivenessResultImages(Intent data, int quality) {
        return liveness.getLivenessResultImages(data, quality);
    }
}
