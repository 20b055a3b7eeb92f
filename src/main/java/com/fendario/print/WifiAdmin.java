/*
 * Keeps at most one printer connection in the socket, in and out fields. WIFILink fills all three
 * together and WFClose empties them. Every other method checks them for null first, so a call made
 * while unlinked returns false, null or -1 instead of throwing. An IOException while linking or
 * sending closes the link, and the Handler hears it as STATE_NONE. readData is WFSend followed by
 * read on the same stream, so bytes still unread from an earlier reply come back first. The radio
 * methods only touch WifiManager and leave the socket alone.
 */
package com.fendario.print;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Wi-Fi link to the printer: the radio through WifiManager, and a TCP connection to the printer
 * at "host" or "host:port" (port 9100, the raw printing port, when none is given). Every change of
 * the link state goes to the caller's Handler as a MESSAGE_STATE_CHANGE message with the new state
 * in arg1. The queries send their request (the printer's command bytes are not given, so it is
 * empty) and wait up to READ_TIMEOUT ms for the reply. Linking, sending and reading block, so they
 * belong on a worker thread.
 */
public class WifiAdmin {
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTED = 3;
    public static final int PORT = 9100;
    /**
     * Limit in milliseconds on opening the connection; when it passes, connect throws and WIFILink
     * leaves the admin unlinked.
     */
    private static final int CONNECT_TIMEOUT = 3000;
    /**
     * Set as the socket's read timeout, so each blocking read in read and readMessageLength gives
     * up after this long and returns null or 0.
     */
    private static final int READ_TIMEOUT = 2000;

    private final WifiManager wifiManager;
    private final Handler handler;
    /**
     * Null whenever unlinked; WFClose checks it to decide whether a STATE_NONE message is due.
     */
    private Socket socket = null;
    private InputStream in = null;
    private OutputStream out = null;

    public WifiAdmin(Context context, Handler handler) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.handler = handler;
    }

    /** Switches the Wi-Fi radio on. */
    public void WFOpen() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public boolean WIFIState() {
        return wifiManager.isWifiEnabled();
    }

    /** Switches the Wi-Fi radio off. */
    public void WIFIClose() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    /** Opens the TCP connection to the printer at "host" or "host:port". */
    public void WIFILink(String address) {
        // Drops any earlier link first, sending STATE_NONE if there was one, so a second WIFILink
        // never leaves two sockets open.
        WFClose();
        // Splits at the last colon: "host:6101" gives host "host" and port 6101, while plain
        // "host" gets PORT 9100. A port part that isn't a number makes parseInt throw
        // NumberFormatException out of this method.
        int colon = address.lastIndexOf(':');
        String host = colon < 0 ? address : address.substring(0, colon);
        int port = colon < 0 ? PORT : Integer.parseInt(address.substring(colon + 1));
        try {
            Socket link = new Socket();
            link.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            link.setSoTimeout(READ_TIMEOUT);
            // The fields are set only after connect succeeds, so a failed connect leaves socket
            // null and the catch's WFClose sends nothing. The input is wrapped in a
            // BufferedInputStream because readMessageLength needs mark and reset.
            socket = link;
            in = new BufferedInputStream(link.getInputStream());
            out = link.getOutputStream();
            // Sent only once socket, in and out are all usable.
            setState(STATE_CONNECTED);
        } catch (IOException e) {
            e.printStackTrace();
            WFClose();
        }
    }

    public boolean WFSend(byte[] data) {
        // Returns false without sending when unlinked or given null; an empty array is still
        // written and counts as success.
        if (out == null || data == null) {
            return false;
        }
        try {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write means the link is gone, so it is closed and the Handler is told.
            WFClose();
            return false;
        }
    }

    /** Sends the request and returns the printer's reply, or null when it gives none. */
    public byte[] readData(byte[] request) {
        // A failed send returns null at once, without waiting for a reply.
        return WFSend(request) ? read() : null;
    }

    /** Waits for the printer's message and tells how many bytes of it are there; -1 when unlinked. */
    public int readMessageLength() {
        if (in == null) {
            return -1;
        }
        try {
            // mark(1) and reset put the read byte back, so the check consumes nothing. The read
            // blocks up to READ_TIMEOUT, and a timeout lands in the catch as 0, the same as end of
            // stream.
            in.mark(1);
            if (in.read() < 0) {
                return 0;
            }
            in.reset();
            // Counts the byte put back plus whatever has already arrived, e.g. 12 when a 12-byte
            // reply came in one piece; bytes still in transit aren't counted.
            return in.available();
        } catch (IOException e) {
            return 0;
        }
    }

    /** The message the printer has sent, as text; null when there is none. */
    public String ReadStat() {
        return text(read());
    }

    public String _WFGetStatus() {
        return text(readData(new byte[]{}));
    }

    public String _WFGetPrID() {
        return text(readData(new byte[]{}));
    }

    /** Closes the TCP connection. */
    public void WFClose() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Taken after close, so the state message goes out only when a link existed; calling
        // WFClose again sends nothing.
        boolean wasLinked = socket != null;
        socket = null;
        in = null;
        out = null;
        if (wasLinked) {
            setState(STATE_NONE);
        }
    }

    /** What has arrived, waiting up to READ_TIMEOUT for the first byte. */
    private byte[] read() {
        if (in == null) {
            return null;
        }
        try {
            byte[] buffer = new byte[4096];
            // Only this read blocks, up to READ_TIMEOUT. The loop takes just the bytes already
            // available, so it never waits again. A reply over 4096 bytes is cut at 4096, and the
            // rest waits for the next read.
            int n = in.read(buffer);
            if (n <= 0) {
                return null;
            }
            while (n < buffer.length && in.available() > 0) {
                n += in.read(buffer, n, Math.min(in.available(), buffer.length - n));
            }
            // Trimmed to the bytes actually read, e.g. a 30-byte reply gives a 30-element array.
            return Arrays.copyOf(buffer, n);
        } catch (IOException e) {
            // Timeouts and stream errors both return null and, unlike a failed send, leave the
            // link open.
            return null;
        }
    }

    private static String text(byte[] reply) {
        // Bytes above 127 aren't ASCII and become replacement characters; trim drops leading and
        // trailing spaces and control characters such as a closing CR LF.
        return reply == null ? null : new String(reply, StandardCharsets.US_ASCII).trim();
    }

    private void setState(int newState) {
        if (handler != null) {
            // arg2 carries nothing and is set to -1.
            handler.obtainMessage(MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
        }
    }
}
