package com.tendyron.liveness.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the liveness SDK (the camera is a device, not rebuilt): the capture screen is
 * LivenessActivity, whose result carries a plain image; the images come back as JPEG at the quality
 * asked; a result code other than RESULT_OK has a message.
 */
public class LivenessInstance implements LivenessInterface {
    static final String EXTRA_IMAGE = "image";
    private static final LivenessInstance INSTANCE = new LivenessInstance();

    public static LivenessInterface getInstance() {
        return INSTANCE;
    }

    @Override
    public String getLivenessErrorMessage(int resultCode) {
        return resultCode == Activity.RESULT_CANCELED ? "capture cancelled" : "capture failed: " + resultCode;
    }

    @Override
    public List<byte[]> getLivenessResultImages(Intent data, int quality) {
        List<byte[]> images = new ArrayList<>();
        Bitmap image = data == null ? null : (Bitmap) data.getParcelableExtra(EXTRA_IMAGE);
        if (image != null) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
            images.add(jpeg.toByteArray());
        }
        return images;
    }

    /** The stand-in asks for no motion: count times the first one (0). */
    @Override
    public int[] getSequences(int count) {
        return new int[count];
    }

    @Override
    public void startLivenessActivityForResult(Activity activity, int requestCode, int mode, boolean option, int[] sequences) {
        activity.startActivityForResult(new Intent(activity, LivenessActivity.class), requestCode);
    }
}
