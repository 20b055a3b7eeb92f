package com.evbelor.lib.mt800.usb;

/**
 * Common part of the printer links: command kinds and hex dumps for the log.
 */
public abstract class BasePrinterLink implements PrinterLink {
    /** Command kind that changes a printer setting. */
    public static final byte COMMAND_SET = 0x01;
    /** Command kind that reads a printer value. */
    public static final byte COMMAND_GET = 0x02;

    /**
     * @return the bytes as space-separated upper-case hex pairs, "" for null or none
     */
    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }
}
