package com.fendario.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.Inflater;

import standin.smartprint.StandInUsbPrinter;
import standin.smartprint.StandInWifiPrinter;
import standin.usb.ShadowPeerUsbConnection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPeerUsbConnection.class)
public class SmartPrintTest {
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final int BLACK = 0xFF000000, WHITE = 0xFFFFFFFF;
    private final Context context = RuntimeEnvironment.getApplication();
    private final StandInUsbPrinter printer = new StandInUsbPrinter();
    private final List<Integer> states = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper(), m -> states.add(m.arg1));
    private SmartPrint sp;

    @Before
    public void linkOverUsb() {
        ShadowPeerUsbConnection.attach(context, "printer", printer);
        sp = new SmartPrint(context, handler, 0);
        sp.setCharSet("GB2312");
        assertTrue(sp.DSScanUsb() && sp.DSHasPermission() && sp.DSOpenUsb());
    }

    private String sent() {
        return new String(printer.received(), GB2312);
    }

    /** Pixels as a QR reader sees them: opaque and dark is black, the rest (transparent too) white. */
    private static String decodeQr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] >>> 24) != 0 && (pixels[i] & 0xFF) < 128 ? BLACK : WHITE;
        }
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        return new QRCodeReader().decode(binary, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    private static Bitmap bitmap(int w, int h, int... pixels) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // ---- the three connections, each with a send and a query ----

    @Test
    public void usbSendsAndQueriesThePrinter() {
        assertTrue(sp.Print_Send(new byte[]{1, 2, 3}));
        assertArrayEquals(new byte[]{1, 2, 3}, printer.received());
        printer.queueAnswer(" M-80 ".getBytes());
        assertEquals("M-80", sp.DSGetPrinterModel());
        printer.queueAnswer(new byte[]{0x10, 0x0E});
        assertEquals(10.0, sp.DSGetPageLen(), 1e-9);
        printer.queueAnswer(new byte[]{0, 2, 0, 1});
        assertArrayEquals(new double[]{1.65, 0.825}, sp.DSGetPaperThreshold(), 1e-9);
        printer.queueAnswer(new byte[]{1});
        assertTrue(sp.DSIsRectified());
        assertEquals(-1, sp.DSGetStatus());
        assertNull(sp.DSGetPrinterModel());
        sp.DSCloseUsb();
        assertFalse(sp.Print_Send(new byte[]{4}));
    }

    @Test
    public void bluetoothSendsAndReportsTheLink() throws Exception {
        String address = "00:11:22:33:44:55";
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        SmartPrint bt = new SmartPrint(context, handler, 1);
        bt.setCharSet("GB2312");
        assertTrue(bt.DSLinkBT(address));
        assertTrue(bt.DSPrintData("Hi", false));
        assertTrue(bt.Print_Send(new byte[]{0x1B}));
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] got = new byte[3];
        assertEquals(3, sink.read(got));
        assertArrayEquals(new byte[]{'H', 'i', 0x1B}, got);
        assertEquals(1, bt.DSIsLinkedBT());
        assertEquals(address, bt.DSGetBTAddress());
        bt.DSCloseBT();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2, 3, 0), states);
        assertFalse(bt.Send_BT(new byte[]{1}));
    }

    @Test
    public void bluetoothLinkFailureIsReported() throws Exception {
        String address = "00:11:22:33:44:66";
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        socket.close();
        shadowOf(socket).setConnectException(new IOException("refused"));
        SmartPrint bt = new SmartPrint(context, handler, 1);
        assertFalse(bt.DSLinkBT(address));
        assertTrue(bt.GetBTConErrorCode().contains("refused"));
        assertEquals(0, bt.DSGetState());
        assertNull(bt.DSGetBTAddress());
    }

    @Test
    public void wifiSendsAndQueriesThePrinter() throws Exception {
        try (StandInWifiPrinter wifiPrinter = new StandInWifiPrinter()) {
            SmartPrint wifi = new SmartPrint(context, handler, 2);
            wifi.DSOpenWifi();
            assertTrue(wifi.DSWifiState());
            wifi.DSLinkWifi(wifiPrinter.address());
            assertTrue(wifi.Print_Send(new byte[]{5, 6}));
            assertTrue(wifi.DSPrintData("0A0D", true));
            wifiPrinter.queueAnswer("READY".getBytes());
            assertEquals("READY", wifi.DSReadWFPrinterStatus());
            wifiPrinter.queueAnswer("P-01".getBytes());
            assertEquals("P-01", wifi.DSGetPrID());
            wifi.DSCloseWF();
            assertArrayEquals(new byte[]{5, 6, 10, 13}, wifiPrinter.received());
            wifi.DSCloseWifi();
            assertFalse(wifi.DSWifiState());
        }
    }

    @Test
    public void wifiSendFailsWithoutAPrinter() throws Exception {
        StandInWifiPrinter gone = new StandInWifiPrinter();
        gone.close();
        SmartPrint wifi = new SmartPrint(context, handler, 2);
        wifi.DSLinkWifi(gone.address());
        assertFalse(wifi.Print_Send(new byte[]{1}));
        assertNull(wifi.DSReadWFPrinterStatus());
    }

    // ---- text and layout ----

    @Test
    public void textAndLayoutCommands() {
        assertTrue(sp.DSPrintData("Hi", false));
        assertTrue(sp.DSPrintData("1b40", true));
        assertTrue(sp.DSSetCharSpace(2.54));
        assertTrue(sp.DSScaleCharacters(2, 2));
        assertTrue(sp.DSSetSpeedMode(1));
        assertTrue(sp.DSSetPaperThreshold(1.65, 0.825));
        assertTrue(sp.DSSetJustification(1));
        assertTrue(sp.DSPrintTemplate(new String[][]{{"0", "0", "A", "1", "1"}, {"1", "0.5", "B", "1", "1"}}));
        assertArrayEquals(new byte[]{'H', 'i', 0x1B, 0x40, 0x1C, 0x53, 0, 18, 0x1C, 0x65, 48, 48, 27, 120, 1,
                29, 4, 8, 0, 2, 0, 1, 0x1B, 'a', 1, 0x1C, 0x65, 24, 24, 'A', 0x1C, 0x65, 24, 24, 'B'}, printer.received());
    }

    @Test
    public void textLayoutArgumentsOutOfRangeSendNothing() {
        assertFalse(sp.DSSetCharSpace(18));
        assertFalse(sp.DSScaleCharacters(5, 1));
        assertFalse(sp.DSSetSpeedMode(3));
        assertFalse(sp.DSSetPaperThreshold(3.3, 1));
        assertEquals(0, printer.received().length);
    }

    @Test
    public void commandTextWithoutACharsetYieldsNoBytes() {
        SmartPrint plain = new SmartPrint(context, handler, 0);
        assertTrue(plain.DSScanUsb() && plain.DSOpenUsb());
        assertTrue(plain.DSTSPLSetCLS());
        assertEquals(0, printer.received().length);
    }

    // ---- barcodes and QR codes ----

    @Test
    public void barcodeCommands() {
        assertTrue(sp.DSPrintCode128(0, 0, 2, 2, 1, "1234"));
        assertTrue(sp.DSPrintCode128(0, 0, 3, 1, 2, "12A"));
        assertTrue(sp.DSZPLPrintCode128(5, 0.5, 0.5, 0.5, 1, 1, true, false, "AB12"));
        assertTrue(sp.DSTSPLPrintBarCode(10, 20, "128", 50, 1, 0, 2, 2, "A1"));
        assertEquals("\u001CP\b\u0002\u0002\u0001\u0005\u008A1234" + "\u001CP\b\u0003\u0001\u0003\u0004\u008912A"
                + "~SD05^LH0,0^MMT^FO101,101^A0,12,12^BC,101,Y,N,N^FDAB12^FS"
                + "BARCODE 10,20,\"128\",50,1,0,2,2,\"A1\"\r\n", new String(printer.received(), Charset.forName("ISO-8859-1")));
    }

    @Test
    public void barcodeRatioKeepsItsDecimalPointInAnyLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertTrue(sp.DSSetBarcodeDefaults(2, 2.5));
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("2,2.5,10", sent());
    }

    @Test
    public void barcodeArgumentsOutOfRangeSendNothing() {
        assertFalse(sp.DSPrintCode128(0, 0, 6, 2, 1, "1"));
        assertFalse(sp.DSPrintCode128(0, 0, 2, 10, 1, "1"));
        assertFalse(sp.DSPrintCode128(0, 0, 2, 2, 3, "1"));
        assertFalse(sp.DSPrintCode128(0, 0, 2, 2, 1, ""));
        assertFalse(sp.DSZPLPrintCode128(31, 0, 0, 0.5, 1, 1, true, false, "1"));
        assertEquals(0, printer.received().length);
    }

    @Test
    public void dispersedBarcodeLabelIsPrintedOnceAndSucceeds() {
        assertTrue(sp.DSPrintCode128Dispersion(1, 5, 0.5, 0.5, 0.5, 12, null, false, "A"));
        String zpl = sent();
        assertTrue(zpl.startsWith("^XA^PW1000~SD05^LH0,0^MMT^FO101,101^BY2^A0,10,10^BC,101,N,N,N^FDA^FS"));
        assertEquals(zpl.indexOf("^XA"), zpl.lastIndexOf("^XA"));
        assertEquals(zpl.length() - 3, zpl.indexOf("^XZ"));
    }

    @Test
    public void qrCodesPrintAsRasterAndZpl() throws Exception {
        assertTrue(sp.DSPrintQRcode(0, 0, 0.5, "smart"));
        // ESC $ x, ESC * 39 width, width columns of 3 bytes, ESC J 24 for each 24-row band
        byte[] sent = printer.received();
        int width = (sent[7] & 0xFF) | sent[8] << 8, bands = sent.length / (width * 3 + 12);
        int[] pixels = new int[width * bands * 24];
        for (int band = 0; band < bands; band++) {
            for (int col = 0; col < width; col++) {
                for (int row = 0; row < 24; row++) {
                    int b = sent[band * (width * 3 + 12) + 9 + col * 3 + row / 8];
                    pixels[(band * 24 + row) * width + col] = (b >> (7 - row % 8) & 1) != 0 ? BLACK : WHITE;
                }
            }
        }
        assertEquals("smart", decodeQr(bitmap(width, bands * 24, pixels)));

        assertTrue(sp.Print_QRCode(1, 10, 0.5, 0.5, 'M', "a^b"));
        assertTrue(sent().endsWith("^XA~SD10^LH0,0^FO101,101,0^BQN,2,5,L^FH\\^FDMA,a\\5Eb^FS^XZ"));
        assertFalse(sp.Print_QRCode(1, 10, 0.5, 0.5, 'X', "a"));
    }

    // ---- a table ----

    @Test
    public void tablePrintsBoxedCells() {
        sp.DSTableBegin(8);
        assertTrue(sp.DSAddCell(0, 0, 4, 0, 0, "Item"));
        assertTrue(sp.DSAddCell(0, 2, 4, 2, 1, "Price"));
        assertTrue(sp.DSAddCell(2, 0, 4, 1, 0, "Tea"));
        assertTrue(sp.DSAddCell(2, 2, 4, 2, 0, "3.50"));
        assertTrue(sp.DSPrintTable());
        assertEquals("┏━━━━┳━━━━┓\r\n┃Item    ┃   Price┃\r\n┣━━━━╋━━━━┫\r\n"
                + "┃  Tea   ┃    3.50┃\r\n┗━━━━┻━━━━┛\r\n", sent());
    }

    @Test
    public void singleColumnTableEndsItsTopBorder() {
        String table = "┏━━━━┓\r\n┃A       ┃\r\n┣━━━━┫\r\n┃B       ┃\r\n┗━━━━┛\r\n";
        sp.DSTableBegin(4);
        assertTrue(sp.DSAddCell(0, 0, 4, 0, 1, "A") && sp.DSAddCell(2, 0, 4, 0, 0, "B") && sp.DSPrintTable());
        sp.DSTableBegin(4);
        assertTrue(sp.DSAddMultipleCell(0, 0, 4, 0, 1, "A") && sp.DSAddMultipleCell(2, 0, 4, 0, 0, "B") && sp.DSPrintTable());
        assertEquals(table + table, sent());
    }

    @Test
    public void tableCellsWrapLongText() {
        sp.DSTableBegin(8);
        assertTrue(sp.DSAddMultipleCell(0, 0, 4, 0, 0, "ABCDEFGHIJ"));
        assertTrue(sp.DSAddMultipleCell(0, 2, 4, 2, 1, "XY"));
        assertTrue(sp.DSAddMultipleCell(2, 0, 4, 0, 0, "1"));
        assertTrue(sp.DSAddMultipleCell(2, 2, 4, 0, 0, "2"));
        assertTrue(sp.DSPrintTable());
        assertEquals("┏━━━━┳━━━━┓\r\n┃ABCDEFGH┃      XY┃\r\n┃IJ      ┃        ┃\r\n┣━━━━╋━━━━┫\r\n"
                + "┃1       ┃2       ┃\r\n┗━━━━┻━━━━┛\r\n", sent());
    }

    @Test
    public void tableCellWrapKeepsEveryShortSegment() {
        sp.DSTableBegin(4);
        assertTrue(sp.DSAddMultipleCell(0, 0, 2, 0, 0, "A中中中A"));
        assertTrue(sp.DSAddMultipleCell(0, 2, 2, 0, 1, "B"));
        assertTrue(sp.DSAddMultipleCell(2, 0, 2, 0, 0, "1"));
        assertTrue(sp.DSAddMultipleCell(2, 2, 2, 0, 0, "2"));
        assertTrue(sp.DSPrintTable());
        assertEquals("┏━━┳━━┓\r\n┃A中 ┃B   ┃\r\n┃中中┃    ┃\r\n┃A   ┃    ┃\r\n┣━━╋━━┫\r\n"
                + "┃1   ┃2   ┃\r\n┗━━┻━━┛\r\n", sent());
    }

    @Test
    public void tableRejectsACellWiderThanTheTable() {
        sp.DSTableBegin(4);
        assertFalse(sp.DSAddCell(0, 0, 5, 0, 0, "x"));
        assertFalse(sp.DSAddMultipleCell(0, 0, 5, 0, 0, "x"));
    }

    // ---- images ----

    @Test
    public void zplImageIsADownloadedZ64Graphic() throws Exception {
        int[] pixels = new int[16 * 2];
        Arrays.fill(pixels, WHITE);
        pixels[0] = pixels[9] = pixels[31] = BLACK;
        assertTrue(sp.DSZPLPrintImage(0.5, 0.5, bitmap(16, 2, pixels), 2.0));
        String zpl = sent();
        assertTrue(zpl.startsWith("~DGR:LOGO.GRF,4,2,:Z64:"));
        assertTrue(zpl.endsWith("^FO101,101^XGR:LOGO.GRF,1,1^FS^PQ1,0,1,Y"));
        String[] z64 = zpl.split(":");
        Inflater inflater = new Inflater();
        inflater.setInput(Base64.decode(z64[3], Base64.DEFAULT));
        byte[] bits = new byte[4];
        assertEquals(4, inflater.inflate(bits));
        assertArrayEquals(new byte[]{(byte) 0x80, 0x40, 0, 0x01}, bits);
        assertEquals(4, z64[4].indexOf('^'));
    }

    @Test
    public void zplBase64ThatIsNoImageIsRefused() {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertFalse(sp.DSZPLPrintBase64(0, 0, "AAAA", 2.0));
        assertEquals(0, printer.received().length);
    }

    @Test
    public void dotMatrixPictureLeavesWhitePixelsBlank() {
        int[] column = new int[24];
        Arrays.fill(column, WHITE);
        column[0] = BLACK;
        assertTrue(sp.pic2print(bitmap(1, 24, column), 0, 0));
        assertArrayEquals(new byte[]{0x1B, 0x24, 0, 0, 0x1B, 0x2A, 0x27, 1, 0, (byte) 0x80, 0, 0, 0x1B, 0x4A, 0x18},
                printer.received());
    }

    @Test
    public void dotMatrixImageScalesByAFractionalCoefficient() {
        assertTrue(sp.DSDMPrintImageForTest(Bitmap.createBitmap(320, 16, Bitmap.Config.ARGB_8888), true, 1.5, 128));
        assertArrayEquals(new byte[]{0x1B, 0x4C, (byte) 240, 0}, Arrays.copyOf(printer.received(), 4));
    }

    @Test
    public void zplImagePaddingPrintsWhite() throws Exception {
        int[] pixels = new int[12];
        Arrays.fill(pixels, WHITE);
        pixels[0] = BLACK;
        assertTrue(sp.DSZPLPrintImage(0, 0, bitmap(12, 1, pixels), 2.0));
        Inflater inflater = new Inflater();
        inflater.setInput(Base64.decode(sent().split(":")[3], Base64.DEFAULT));
        byte[] bits = new byte[2];
        assertEquals(2, inflater.inflate(bits));
        assertArrayEquals(new byte[]{(byte) 0x80, 0}, bits);
    }

    @Test
    public void rasterImagesForDotMatrixAndTspl() {
        int[] column = new int[2 * 24];
        for (int row = 0; row < 24; row++) {
            column[row * 2 + 1] = BLACK;
        }
        assertTrue(sp.DSPrintDrawImage(0, 0, bitmap(2, 24, column)));
        assertArrayEquals(new byte[]{0x0D, 0x1B, 0x24, 0, 0, 0x1B, 0x5C, 1, 0, 0x1B, 0x2A, 0x27, 1, 0, -1, -1, -1},
                printer.received());
        int[] row = new int[8];
        Arrays.fill(row, WHITE);
        row[0] = BLACK;
        assertTrue(sp.DSTSPLPrintBitmap(10, 20, 0, bitmap(8, 1, row), Bitmap.Config.ARGB_8888));
        assertTrue(sent().endsWith("BITMAP 10,20,1,1,0,\u007F\r\n"));
    }

    @Test
    public void tsplBitmapWeighsRedGreenAndBlue() {
        int[] row = new int[8];
        Arrays.fill(row, WHITE);
        row[0] = 0xFF0000FF; // blue: dark, a dot
        row[1] = 0xFF00FF00; // green: light, none
        row[2] = 0xFFFF0000; // red: dark, a dot
        row[3] = 0xFFFFFF00; // yellow: light, none
        assertTrue(sp.DSTSPLPrintBitmap(0, 0, 0, bitmap(8, 1, row), Bitmap.Config.ARGB_8888));
        // Dots are 0 bits: 0b01011111.
        assertTrue(sent().endsWith("BITMAP 0,0,1,1,0,\u005F\r\n"));
    }

    @Test
    public void tsplBitmapPaddingPrintsWhite() {
        assertTrue(sp.DSTSPLPrintBitmap(0, 0, 0, bitmap(4, 1, WHITE, WHITE, WHITE, WHITE), Bitmap.Config.ARGB_8888));
        assertTrue(new String(printer.received(), Charset.forName("ISO-8859-1")).endsWith("BITMAP 0,0,1,1,0,\u00FF\r\n"));
    }

    // ---- ZPL, TSPL and dot-matrix commands ----

    @Test
    public void zplLabelIsBuiltInAFileAndSent() {
        assertTrue(sp.DSZPLLabelPrintBegin());
        assertTrue(sp.DSZPLLabelStartEx());
        assertTrue(sp.DSZPLPrintCode128Ex(5, 0.5, 0.5, 0.5, 20, 10, true, false, "A1"));
        assertTrue(sp.DSZPLLabelEndEx());
        assertEquals(0, printer.received().length);
        assertEquals(1, sp.DSZPLLabelPrintEnd());
        assertEquals("^XA~SD05^LH0,0^MMT^FO101,101^BY2^A0,20,10^BC,101,Y,N,N^FDA1^FS^XZ", sent());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "printdata.txt").exists());
        assertEquals(-1, sp.DSZPLLabelPrintEnd());
    }

    @Test
    public void printFileThatFailedToOpenClosesQuietly() {
        assertTrue(new File(Environment.getExternalStorageDirectory(), "printdata.txt").mkdirs());
        sp.initFile();
        sp.closeFile();
    }

    @Test
    public void zplLabelSurvivesALogEntryInTheMiddle() {
        assertTrue(sp.DSZPLLabelPrintBegin());
        assertTrue(sp.DSZPLLabelStartEx());
        assertTrue(sp.mylog("x\r\n"));
        assertTrue(sp.DSZPLLabelEndEx());
        assertEquals(1, sp.DSZPLLabelPrintEnd());
        assertEquals("^XA^XZ", sent());
    }

    @Test
    public void zplTextLineRefusesEmptyText() {
        assertFalse(sp.DSZPLPrintTextLine(0, 0, null, false, 24, ""));
        assertEquals(0, printer.received().length);
    }

    @Test
    public void zplTextAndLines() {
        assertTrue(sp.DSZPLPrintText(5, 0.5, 0.5, 2, 2, "a~b"));
        assertTrue(sp.DSZPLPrintHLine(0, 0, 1, 0.01));
        assertTrue(sp.DSSetUpsideDown(true));
        assertEquals("~SD05^LH0,0^MMT^FO101,101,0^A0,24.0,24.0^FH\\^FDa\\7Eb^FS^FO0,0^GB203,0,2^FS^POI", sent());
        assertFalse(sp.DSZPLPrintText(5, 0.5, 0.5, 21, 2, "x"));
    }

    @Test
    public void tsplCommands() {
        assertTrue(sp.DSTSPLSetSize(0, 2, 1));
        assertTrue(sp.DSTSPLSetGAP(0, 0.12, 0));
        assertTrue(sp.DSTSPLSetGAP(1, 2, 0));
        assertTrue(sp.DSTSPLSetCLS());
        assertTrue(sp.DSTSPLPrintText(10, 10, "3", 0, 1, 1, "Hi"));
        assertTrue(sp.DSTSPLPrintQRcode(10, 50, "L", 0, "A", 4, "q"));
        assertTrue(sp.DSTSPLSetPrint(1, 2));
        assertEquals("SIZE 2.0,1.0\r\nGAP 0.12,0.0\r\nGAP 2.0mm,0.0mm\r\nCLS\r\nTEXT 10,10,\"3\",0,1,1,\"Hi\"\r\n"
                + "QRCODE 10,50,L,0,A,4,\"q\"\r\nPRINT 1,2\r\n", sent());
    }

    @Test
    public void dotMatrixCommands() {
        assertTrue(sp.DSDMSetLineSpacing(0.5));
        assertTrue(sp.DSDMSetAlignment(1));
        assertTrue(sp.DSDMAdvancePosition(1.5));
        assertTrue(sp.DSDMCutPaper(0));
        assertTrue(sp.DSDMSetFontStyle(true, false));
        assertTrue(sp.DSDMEnableBlackMark(true));
        assertTrue(sp.DSDMSetBlackMarkOffset(1, 0));
        assertTrue(sp.DSDMFeedPrintPosition());
        assertArrayEquals(new byte[]{0x1B, 0x33, 72, 0x0D, 0x1B, 0x61, 1, 0x1B, 0x4A, 72, 0x1B, 0x6D,
                0x1C, 0x26, 0x1B, 0x21, 0x20, 0x1C, 0x21, 4, 0x1C, (byte) 0xAA, 0x11, 1,
                0x1D, 0x28, 0x46, 4, 0, 1, 0, 0, 0, 0x1D, 0x0C}, printer.received());
        assertFalse(sp.DSDMSetLineSpacing(1.8));
        assertFalse(sp.DSDMCutPaper(2));
        assertFalse(sp.DSDMSetBlackMarkOffset(3, 0));
    }

    // ---- drawing ----

    @Test
    public void drawingMakesABitmap() throws Exception {
        assertFalse(sp.DSDrawText(0, 0, "no canvas yet"));
        assertTrue(sp.DSDrawBegin(140, 120, Bitmap.Config.ARGB_8888));
        assertTrue(sp.DSSetDrawTextStyle(20, true, false));
        assertTrue(sp.DSDrawText(0, 0, "Label"));
        assertTrue(sp.DSDrawLine(0, 25, 140, 25, 2));
        assertTrue(sp.DSDrawQRCode(20, 30, 90, "drawn"));
        Bitmap drawn = sp.DSDrawEnd();
        assertEquals(140, drawn.getWidth());
        assertEquals("drawn", decodeQr(Bitmap.createBitmap(drawn, 20, 30, 90, 90)));
        assertNull(sp.DSDrawEnd());
    }

    // ---- the log file ----

    @Test
    public void logFileRecordsEachSend() throws Exception {
        File log = new File(Environment.getExternalStorageDirectory(), "logdata.txt");
        sp.Print_Send(new byte[]{1});
        String text = new String(Files.readAllBytes(log.toPath()), GB2312);
        assertTrue(text.matches("(?s).*\\d\\d:\\d\\d:\\d\\d###Enter Print_Send\\(\\) and the paramLen=1\r\n"
                + "\\d\\d:\\d\\d:\\d\\d###Print_Send\\(\\) returned:true\r\n"));
    }

    @Test
    public void logFileOverOneMegabyteStartsAgain() throws Exception {
        File log = new File(Environment.getExternalStorageDirectory(), "logdata.txt");
        try (RandomAccessFile file = new RandomAccessFile(log, "rw")) {
            file.setLength(1024 * 1024 + 1);
        }
        assertTrue(sp.mylog("x"));
        assertEquals(12, log.length());
    }
}
