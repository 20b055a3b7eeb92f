package net.posprinter.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Replacement for the label printer SDK's command builder (no registry serves the SDK): each
 * method gives one command of the TSC printer language (TSPL), ending in CR LF. Text goes to the
 * printer in GBK, the code page of its Chinese fonts.
 */
public class DataForSendToPrinterTSC {
    private static final Charset GBK = Charset.forName("GBK");

    private static byte[] command(String command) {
        return (command + "\r\n").getBytes(GBK);
    }

    /** SIZE: the label's width and height in millimetres. */
    public static byte[] sizeBymm(int width, int height) {
        return command("SIZE " + width + " mm," + height + " mm");
    }

    /** GAP: the gap between two labels and its offset, in millimetres. */
    public static byte[] gapBymm(int gap, int offset) {
        return command("GAP " + gap + " mm," + offset + " mm");
    }

    /** CLS: clears the image buffer. */
    public static byte[] cls() {
        return command("CLS");
    }

    /** TEXT at x, y (dots) in a font, rotated (0, 90, 180, 270), enlarged by x and y factors. */
    public static byte[] text(int x, int y, String font, int rotation, int xScaling, int yScaling, String text) {
        return command("TEXT " + x + "," + y + ",\"" + font + "\"," + rotation + "," + xScaling + "," + yScaling
                + ",\"" + text + "\"");
    }

    /**
     * BITMAP at x, y (dots) with a mode (0 overwrite, 1 or, 2 xor). A bitmap wider or taller than
     * the limits (dots; 0 or less sets none) is first scaled down to fit, keeping its proportions.
     * No bitmap gives no command.
     */
    public static byte[] bitmap(int x, int y, int mode, Bitmap bitmap, BitmapToByteData.BmpType type,
                                int maxWidth, int maxHeight) {
        if (bitmap == null) return new byte[0];
        float scale = 1;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) scale = (float) maxWidth / bitmap.getWidth();
        if (maxHeight > 0 && bitmap.getHeight() * scale > maxHeight) scale = (float) maxHeight / bitmap.getHeight();
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = ("BITMAP " + x + "," + y + "," + (bitmap.getWidth() + 7) / 8 + "," + bitmap.getHeight() + ","
                + mode + ",").getBytes(GBK);
        out.write(head, 0, head.length);
        byte[] rows = BitmapToByteData.rows(bitmap, type);
        out.write(rows, 0, rows.length);
        out.write('\r');
        out.write('\n');
        return out.toByteArray();
    }

    /**
     * BARCODE at x, y (dots) of a type ("128", "39", "EAN13"...), height in dots, human readable
     * line (0 none, 1 shown), rotation, narrow and wide bar widths in dots.
     */
    public static byte[] barCode(int x, int y, String type, int height, int readable, int rotation, int narrow,
                                 int wide, String code) {
        return command("BARCODE " + x + "," + y + ",\"" + type + "\"," + height + "," + readable + "," + rotation
                + "," + narrow + "," + wide + ",\"" + code + "\"");
    }

    /**
     * QRCODE at x, y (dots): error correction level (L, M, Q, H), cell width in dots, mode (A auto,
     * M manual), rotation, model (M1, M2) and mask (S0 to S8).
     */
    public static byte[] qrCode(int x, int y, String ecc, int cellWidth, String mode, int rotation, String model,
                                String mask, String content) {
        return command("QRCODE " + x + "," + y + "," + ecc + "," + cellWidth + "," + mode + "," + rotation + ","
                + model + "," + mask + ",\"" + content + "\"");
    }

    /** BAR: a filled rectangle at x, y with width and height, all in dots. */
    public static byte[] bar(int x, int y, int width, int height) {
        return command("BAR " + x + "," + y + "," + width + "," + height);
    }

    /** PRINT: prints the image buffer as the given number of labels. */
    public static byte[] print(int sets) {
        return command("PRINT " + sets);
    }
}
