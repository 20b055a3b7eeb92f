package com.evbelor.lib.mt800.core;

/**
 * Image data ready to be framed, with the height it keeps.
 */
public class EncodedData {
    public final int height;
    public final byte[] data;

    public EncodedData(int height, byte[] data) {
        this.height = height;
        this.data = data;
    }
}
