/*
 * All fields are public and mutable on one static instance. Every caller reads and rewrites the
 * same values, which stay until the next writer overwrites them.
 */
package com.fendario.print.until;

/**
 * The fields of a BMP file header and info header that the raster code reads and rewrites. One
 * header is shared: getbitmaphead() hands it out.
 */
public class BITMAPHEAD {
    /**
     * Created when the class loads, so getbitmaphead never returns null.
     */
    private static final BITMAPHEAD head = new BITMAPHEAD();

    /** File size in bytes. */
    public long bfSize;
    /** Offset of the pixel data from the start of the file. */
    public long bfOffBits;
    public int biWidth;
    public int biHeight;
    public int biBitCount;
    /** Size of the pixel data in bytes. */
    public long biSizeImage;

    public static BITMAPHEAD getbitmaphead() {
        return head;
    }
}
