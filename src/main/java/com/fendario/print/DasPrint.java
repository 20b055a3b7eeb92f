package com.fendario.print;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * USB link to the printer, on Android's UsbManager: finds a printer-class device, opens its bulk
 * OUT and IN endpoints, sends data and reads the printer's replies. Each query sends its request
 * (the printer's command bytes are not given, so the request is empty) and turns the reply into
 * the value SmartPrint returns. Text goes out in GB2312, the charset the SDK measures text in.
 */
public class DasPrint {
    private static final int TIMEOUT = 1000;
    /** Largest block handed to one bulk transfer. */
    private static final int BLOCK = 16384;

    private final UsbManager usbManager;
    private UsbDevice device = null;
    private UsbDeviceConnection connection = null;
    private UsbInterface usbInterface = null;
    private UsbEndpoint outEndpoint = null;
    private UsbEndpoint inEndpoint = null;

    public DasPrint(Context context) {
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /** Looks for an attached printer-class device; true when one is found. */
    public boolean DSScanUsb() {
        device = null;
        for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            if (printerInterface(usbDevice) != null) {
                device = usbDevice;
                return true;
            }
        }
        return false;
    }

    public boolean DSHasPermission() {
        return device != null && usbManager.hasPermission(device);
    }

    /** Opens the printer found by DSScanUsb and claims its interface. */
    public boolean DSOpenUsb() {
        if (!DSHasPermission()) {
            return false;
        }
        DSCloseUsb();
        usbInterface = printerInterface(device);
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    outEndpoint = endpoint;
                } else {
                    inEndpoint = endpoint;
                }
            }
        }
        connection = usbManager.openDevice(device);
        if (connection == null || outEndpoint == null || !connection.claimInterface(usbInterface, true)) {
            DSCloseUsb();
            return false;
        }
        return true;
    }

    public void DSCloseUsb() {
        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
        }
        connection = null;
        outEndpoint = null;
        inEndpoint = null;
    }

    /** Sends the first len bytes of data; true when all of them went out. */
    public boolean DSPrint(byte[] data, int len) {
        if (connection == null) {
            return false;
        }
        for (int offset = 0; offset < len; ) {
            int sent = connection.bulkTransfer(outEndpoint, data, offset, Math.min(BLOCK, len - offset), TIMEOUT);
            if (sent <= 0) {
                return false;
            }
            offset += sent;
        }
        return true;
    }

    /** Sends text, or with hex true a string of hex digit pairs ("1B40") as the bytes they spell. */
    public boolean DSPrintData(String text, boolean hex) {
        byte[] data;
        if (hex) {
            data = new byte[text.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
        } else {
            try {
                data = text.getBytes("GB2312");
            } catch (UnsupportedEncodingException e) {
                return false;
            }
        }
        return DSPrint(data, data.length);
    }

    /** Sends the request and returns the printer's reply, or null when it gives none. */
    public byte[] _getFromPrint(byte[] request) {
        if (connection == null || inEndpoint == null || !DSPrint(request, request.length)) {
            return null;
        }
        byte[] buffer = new byte[inEndpoint.getMaxPacketSize()];
        int read = connection.bulkTransfer(inEndpoint, buffer, buffer.length, TIMEOUT);
        return read > 0 ? Arrays.copyOf(buffer, read) : null;
    }

    public byte DSGetStatus() {
        byte[] reply = _getFromPrint(new byte[]{});
        return reply == null ? -1 : reply[0];
    }

    public byte[] DSGetDeviceStatus() {
        return _getFromPrint(new byte[]{});
    }

    public String DSGetPrinterModel() {
        return text(_getFromPrint(new byte[]{}));
    }

    public String DSGetMFG() {
        return text(_getFromPrint(new byte[]{}));
    }

    public boolean DSClearCache() {
        return yes(_getFromPrint(new byte[]{}));
    }

    /** Page length in inches; the printer counts it in 1/360 inch, as DSSetPageLen sends it. */
    public double DSGetPageLen() {
        byte[] reply = _getFromPrint(new byte[]{});
        return reply == null ? -1 : number(reply, 0, reply.length) / 360d;
    }

    public boolean DSGetPageLenCmd() {
        return yes(_getFromPrint(new byte[]{}));
    }

    public boolean DSGetPaperCutCmd() {
        return yes(_getFromPrint(new byte[]{}));
    }

    /** Sends the mark (the command bytes before it are not given) and reads the printer's answer. */
    public boolean DSSetUsbPortMark(String mark) {
        return yes(_getFromPrint(mark.getBytes(StandardCharsets.US_ASCII)));
    }

    public String DSGetUsbPortMark() {
        return text(_getFromPrint(new byte[]{}));
    }

    public String DSGetPrID() {
        return text(_getFromPrint(new byte[]{}));
    }

    public boolean DSReboot() {
        return yes(_getFromPrint(new byte[]{}));
    }

    /**
     * Left and right paper-out thresholds in volts: two words, low byte first, in steps of 3.3/1024
     * volt, as DSSetPaperThreshold sends them.
     */
    public double[] DSGetPaperThreshold() {
        byte[] reply = _getFromPrint(new byte[]{});
        if (reply == null || reply.length < 4) {
            return null;
        }
        return new double[]{number(reply, 0, 2) * 3.3d / 1024, number(reply, 2, 4) * 3.3d / 1024};
    }

    public boolean DSAutoPageLoad() {
        return yes(_getFromPrint(new byte[]{}));
    }

    public boolean DSAutoPageUnload() {
        return yes(_getFromPrint(new byte[]{}));
    }

    public int DSGetTotalPageNum() {
        byte[] reply = _getFromPrint(new byte[]{});
        return reply == null ? -1 : (int) number(reply, 0, reply.length);
    }

    public int DSGetCurrentPageNum() {
        byte[] reply = _getFromPrint(new byte[]{});
        return reply == null ? -1 : (int) number(reply, 0, reply.length);
    }

    public boolean DSIsRectifyPE() {
        return yes(_getFromPrint(new byte[]{}));
    }

    public boolean DSIsRectified() {
        return yes(_getFromPrint(new byte[]{}));
    }

    public boolean DSIsRectifying() {
        return yes(_getFromPrint(new byte[]{}));
    }

    public boolean DSIsRectifyFail() {
        return yes(_getFromPrint(new byte[]{}));
    }

    private static UsbInterface printerInterface(UsbDevice usbDevice) {
        for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
            if (usbDevice.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                return usbDevice.getInterface(i);
            }
        }
        return null;
    }

    /** A yes/no reply: its first byte is not 0. */
    private static boolean yes(byte[] reply) {
        return reply != null && reply[0] != 0;
    }

    /** A text reply, ASCII, without surrounding blanks. */
    private static String text(byte[] reply) {
        return reply == null ? null : new String(reply, StandardCharsets.US_ASCII).trim();
    }

    /** A number, low byte first, from bytes from (inclusive) to to (exclusive), at most four. */
    private static long number(byte[] reply, int from, int to) {
        long value = 0;
        for (int i = Math.min(to, from + 4) - 1; i >= from; i--) {
            value = (value << 8) | (reply[i] & 0xFF);
        }
        return value;
    }
}
