package net.posprinter.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

/**
 * Replacement for the label printer SDK's image converter (no registry serves the SDK): turns a
 * bitmap into the one-bit rows a TSC BITMAP command carries, 8 dots a byte, leftmost dot in the
 * high bit, 0 for a printed (black) dot and 1 for paper (white).
 */
public class BitmapToByteData {

    /** How grey pixels become black or white dots. */
    public enum BmpType {
        /** Floyd-Steinberg error diffusion on the pixels' luminance. */
        Dithering
    }

    static byte[] rows(Bitmap bitmap, BmpType type) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] grey = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            float alpha = Color.alpha(pixel) / 255f;
            float luminance = 0.299f * Color.red(pixel) + 0.587f * Color.green(pixel) + 0.114f * Color.blue(pixel);
            grey[i] = luminance * alpha + 255 * (1 - alpha);
        }
        int rowBytes = (width + 7) / 8;
        byte[] data = new byte[rowBytes * height];
        Arrays.fill(data, (byte) 0xFF);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                boolean black = grey[i] < 128;
                float error = grey[i] - (black ? 0 : 255);
                if (black) data[y * rowBytes + x / 8] &= (byte) ~(0x80 >> (x % 8));
                if (x + 1 < width) grey[i + 1] += error * 7 / 16;
                if (y + 1 < height) {
                    if (x > 0) grey[i + width - 1] += error * 3 / 16;
                    grey[i + width] += error * 5 / 16;
                    if (x + 1 < width) grey[i + width + 1] += error / 16;
                }
            }
        }
        return data;
    }
}
