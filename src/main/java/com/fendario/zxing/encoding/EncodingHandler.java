/*
 * Both builders encode the text into a zxing BitMatrix and pass it to toBitmap. toBitmap turns
 * each set module into one black pixel, so the bitmap is exactly the matrix's size. QR codes throw
 * WriterException to the caller, while Code 128 failures come back as null.
 */
package com.fendario.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Barcode images made with zxing: dark modules are opaque black, everything else is left
 * transparent (pixel value 0), which is what the print code takes as "no dot".
 */
public class EncodingHandler {
    private static final int BLACK = 0xFF000000;

    public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
        return createQRCode(str, widthAndHeight, false);
    }

    /**
     * @param reverse true turns the code upside down (180 degrees), for a label printed reversed
     */
    public static Bitmap createQRCode(String str, int widthAndHeight, boolean reverse) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets text outside ASCII be encoded into the QR code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
        return toBitmap(matrix, reverse);
    }

    /** A Code 128 barcode of the given size, or null when the text can't be encoded. */
    public static Bitmap createCode128(int width, int height, String text) {
        try {
            // Only IllegalArgumentException is caught, which is what Code128Writer throws for text
            // it can't encode.
            return toBitmap(new Code128Writer().encode(text, BarcodeFormat.CODE_128, width, height), false);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix, boolean reverse) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // A new int array is all 0, so each pixel not set below stays transparent.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Reversing maps (x, y) to (width-1-x, height-1-y): in a 3 by 2 matrix, module
                    // (0, 0) lands at index 1*3+2 = 5, the last pixel.
                    int index = reverse ? (height - 1 - y) * width + (width - 1 - x) : y * width + x;
                    pixels[index] = BLACK;
                }
            }
        }
        // ARGB_8888 keeps the alpha channel, which the transparent background needs.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
