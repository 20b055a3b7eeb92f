/*
 * Returns a black-and-white copy of a bitmap: each pixel's weighted gray level is thresholded to
 * black or white, its alpha is kept, and the input bitmap is left unmodified.
 */
package com.fendario.print.until;

import android.graphics.Bitmap;

public class ImageTools {
    public static Bitmap gray2Binary(Bitmap graymap) {
        int width = graymap.getWidth();
        int height = graymap.getHeight();
        Bitmap binarymap = graymap.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int col = binarymap.getPixel(i, j);
                int alpha = col & 0xFF000000;
                int red = (col & 0x00FF0000) >> 16;
                int green = (col & 0x0000FF00) >> 8;
                int blue = col & 0x000000FF;
                int gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                // The gray weights sum to 1, so gray stays within 0..255; pure red gives 76 and
                // turns black, and anything above 128 turns white.
                gray = (gray <= 128 ? 0x00 : 0xff);
                int newColor = alpha |(gray << 16 )| (gray << 8 )| gray;
                binarymap.setPixel(i, j, newColor);
            }
        }
        return binarymap;
    }
}
