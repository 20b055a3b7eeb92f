/*
 * Builds the whole field in one pass: deflate, then Base64, then a bitwise CRC-16 over the Base64
 * characters. The result comes back as ASCII bytes ready to put into a label.
 */
package com.fendario.print;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * ZPL's compressed graphic field data: ":Z64:" + Base64 of the zlib-deflated bytes + ":" + the
 * CRC-16 (CCITT polynomial 0x1021, start value 0) of the Base64 text as four hex digits.
 */
public class Z64coder {
    public static byte[] encode(byte[] data, int offset, int length) throws IOException {
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        // BEST_COMPRESSION trades encoding time for the shortest field sent to the printer.
        DeflaterOutputStream zip = new DeflaterOutputStream(deflated, new Deflater(Deflater.BEST_COMPRESSION));
        zip.write(data, offset, length);
        // close finishes the deflate stream; reading the buffer before it would miss the final
        // block.
        zip.close();
        String base64 = Base64.encodeToString(deflated.toByteArray(), Base64.NO_WRAP);
        int crc = 0;
        for (int i = 0; i < base64.length(); i++) {
            // Each character enters the top byte and is shifted out bit by bit. Bits pushed above
            // bit 15 never reach the 0x8000 test, so masking once per character is enough.
            crc ^= base64.charAt(i) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        // %04X pads to four uppercase digits, e.g. 0xA3 becomes "00A3"; Locale.ROOT keeps the
        // digits ASCII.
        return (":Z64:" + base64 + ":" + String.format(Locale.ROOT, "%04X", crc)).getBytes(StandardCharsets.US_ASCII);
    }
}
