package com.tendyron.liveness.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

/**
 * Stand-in for the liveness SDK's capture screen (the camera is a device): it "captures" a plain
 * grey 64x64 image at once and returns it with RESULT_OK.
 */
public class LivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GRAY);
        setResult(RESULT_OK, new Intent().putExtra(LivenessInstance.EXTRA_IMAGE, image));
        finish();
    }
}
