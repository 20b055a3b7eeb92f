package com.evbelor.lib.mt800;

import android.content.Context;
import android.os.Looper;

import com.evbelor.lib.mt800.core.EncodedData;
import com.evbelor.lib.mt800.core.PrinterFrames;
import com.evbelor.lib.mt800.log.LogRouter;
import com.evbelor.lib.mt800.usb.BasePrinterLink;
import com.evbelor.lib.mt800.usb.UsbPrinterLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.mt800.StandInPrinter;
import standin.usb.ShadowPeerUsbConnection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPeerUsbConnection.class)
public class UsbPrinterLinkTest {
    private final StandInPrinter printer = new StandInPrinter();
    private final UsbPrinterLink link = new UsbPrinterLink();

    @Before
    public void connect() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(link.connect(context, ShadowPeerUsbConnection.attach(context, "mt800", printer)));
    }

    /** An image of the given rows, 10 bytes wide, every row inked. */
    private static byte[] image(int rows) {
        byte[] image = new byte[rows * 10];
        // 0x5A in every byte keeps every row inked, so the encoder, which drops trailing blank
        // rows, keeps the full height.
        Arrays.fill(image, (byte) 0x5A);
        return image;
    }

    @Test
    public void connectsAndDisconnects() {
        assertTrue(link.isConnected());
        link.disconnect();
        assertFalse(link.isConnected());
    }

    @Test
    public void sendsAndReads() {
        assertTrue(link.sendData(new byte[]{1, 2, 3}));
        assertArrayEquals(new byte[]{1, 2, 3}, printer.received.get(0));
        printer.queueAnswer(new byte[]{9, 8});
        assertArrayEquals(new byte[]{9, 8}, link.readResponse(100));
        assertEquals(0, link.readResponse(50).length);
    }

    @Test
    public void sendImageFramesTheImageAndWaitsForThePrintedPage() {
        assertTrue(link.sendImage(image(150), 150, false));
        // 150 rows go out as two frames and then the single byte 12; a 50-row image takes one
        // frame plus that byte.
        assertEquals(3, printer.received.size());
        assertEquals(PrinterFrames.FRAME, printer.received.get(0)[0]);
        // Bytes 1 and 2 hold the frame index as a little-endian word, so the second frame carries
        // index 1.
        assertEquals(1, PrinterFrames.readWord(printer.received.get(1), 1));
        assertArrayEquals(new byte[]{12}, printer.received.get(2));
    }

    @Test
    public void sendImageResendsARefusedFrame() {
        printer.refuseFrames = 1;
        assertTrue(link.sendImage(image(50), 50, true));
        assertEquals(PrinterFrames.ALT_FRAME, printer.received.get(0)[0]);
        // A refused frame is sent again unchanged.
        assertArrayEquals(printer.received.get(0), printer.received.get(1));
    }

    @Test
    public void sendImageGivesUpAfterFiveResendsAndStaysCancelled() {
        printer.refuseFrames = 100;
        assertFalse(link.sendImage(image(50), 50, false));
        // Six sends: the first attempt plus five resends.
        assertEquals(6, printer.received.size());
        int sent = printer.received.size();
        // After giving up, the link stays cancelled: sendImage returns true without sending until
        // resetCancel is called.
        assertTrue(link.sendImage(image(50), 50, false));
        assertEquals(sent, printer.received.size());
        link.resetCancel();
        printer.refuseFrames = 0;
        assertTrue(link.sendImage(image(50), 50, false));
        assertEquals(sent + 2, printer.received.size());
    }

    @Test
    public void sendImageFailsWhenThePrinterDoesNotAnswer() {
        ShadowPeerUsbConnection.attach(RuntimeEnvironment.getApplication(), "mt800", new ShadowPeerUsbConnection.Peer() {
            @Override
            public void received(byte[] data) {
            }

            @Override
            public byte[] nextAnswer() {
                return null;
            }
        });
        assertFalse(link.sendImage(image(50), 50, false));
    }

    @Test
    public void cancelPrintStopsTheNextImage() {
        printer.queueAnswer(new byte[]{0, 0, 0, 1});
        assertTrue(link.cancelPrint());
        assertTrue(link.sendImage(image(50), 50, false));
        // After an accepted cancel, the next image sends nothing at all.
        assertTrue(printer.received.isEmpty());
    }

    @Test
    public void settingsSendTheirCommandAndReadTheAnswer() {
        printer.queueAnswer(new byte[]{0x06, 0x01, 0});
        assertTrue(link.setStandbyTime(300));
        // 300 is sent as the little-endian dword 44, 1, 0, 0, because 1 × 256 + 44 = 300; the 4, 0
        // before it is the payload length.
        assertArrayEquals(new byte[]{PrinterFrames.COMMAND, BasePrinterLink.COMMAND_SET, 4, 0, 44, 1, 0, 0},
                printer.received.get(0));
        printer.queueAnswer(new byte[]{0x06, 0x01, 1});
        // A final answer byte of 1 means refused. The second call has no queued answer, so it also
        // fails.
        assertFalse(link.setDensity(3));
        assertFalse(link.setDensity(3));
    }

    @Test
    public void queriesReadTheirFieldsFromTheAnswer() {
        printer.queueAnswer("MT800".getBytes());
        assertEquals("MT800", link.getPrinterName());
        assertArrayEquals(new byte[]{PrinterFrames.COMMAND, BasePrinterLink.COMMAND_GET, 0, 0}, printer.received.get(0));
        printer.queueAnswer(new byte[]{0, 0, 0, 4, 'v', '1', '0'});
        assertEquals("v10", link.getFirmwareVersion());
        printer.queueAnswer(new byte[]{0, 0, 3, 'N', '7'});
        assertEquals("N7", link.getPrinterNo());
        printer.queueAnswer(new byte[]{0, 0, 0, 0, 0, 3, 'C', '1'});
        assertEquals("C1", link.getCarbonNo());
        printer.queueAnswer(new byte[]{0, 0, 0, 0, 0, 0x10, 0x27, 0, 0});
        // Bytes 5 and 6, 0x10 and 0x27, form the little-endian value 0x2710, which is 10000.
        assertEquals(10000, link.getCarbonSurplus());
        printer.queueAnswer("ACME".getBytes());
        assertEquals("ACME", link.getCustomerCode());
        // With no answer queued, string queries return null and the surplus query returns -1.
        assertNull(link.getPrinterName());
        assertEquals(-1, link.getCarbonSurplus());
    }

    @Test
    public void statusIsReadFromThePrintersAnswer() {
        // The flag word in bytes 0 and 1 is 0x0120. Bytes 0xE8 and 3 at offsets 9 and 10 read
        // little-endian give lostHeadHeat 1000.
        printer.queueAnswer(new byte[]{0x20, 0x01, 0, 0, 0, 0, 0, 0, 1, (byte) 0xE8, 3, 0, 0, 1, 0, 2, 0});
        PrinterStatus status = link.getPrinterStatus();
        assertEquals(4, status.state);
        assertFalse(status.extendStatusExist);
        assertFalse(status.isInitMode);
        assertEquals(1, status.isCloseAutomatically);
        assertEquals(1000, status.lostHeadHeat);
        assertEquals(1, status.isUsbPluggedIn);
        assertEquals(0, status.isUsbEnable);
        assertEquals(2, status.canCancelByCover);
        // The answer has been used up, so a second status read returns null.
        assertNull(link.getPrinterStatus());
    }

    @Test
    public void stateFlagsArePrioritised() {
        // Each pair is flags and expected state. Two flags are set together so that the
        // higher-priority one decides the result, for example 0x2 wins over 0x8 and gives state 1.
        // No flags at all gives state 8.
        int[][] cases = {{0x2 | 0x8, 1}, {0x8 | 0x10, 2}, {0x10 | 0x20, 3}, {0x200 | 0x40, 9}, {0x40 | 0x1, 7},
                {0x1 | 0x80, 6}, {0x80, 5}, {0, 8}};
        for (int[] c : cases) {
            byte[] answer = new byte[17];
            answer[0] = (byte) c[0];
            // Writes the flag word little-endian into the first two bytes of a zeroed 17-byte
            // answer.
            answer[1] = (byte) (c[0] >> 8);
            printer.queueAnswer(answer);
            assertEquals(c[1], link.getPrinterStatus().state);
        }
    }

    @Test
    public void firmwareUpdateSendsEachPacketAndReportsProgress() {
        // Two full packets plus 10 bytes make three packets, so progress is 1/3 and 2/3 rounded
        // down, then 100.
        byte[] firmware = new byte[PrinterFrames.PACKET_SIZE * 2 + 10];
        List<Integer> progress = new ArrayList<>();
        link.updateFirmware(new ByteArrayInputStream(firmware), new UpdateFirmwareCallback() {
            @Override
            public void onProgress(int value) {
                progress.add(value);
            }

            @Override
            public void failure() {
                progress.add(-1);
            }
        });
        // Progress callbacks are posted to the main looper and only arrive once it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(33, 66, 100), progress);
        assertEquals(PrinterFrames.PACKET, printer.received.get(2)[0]);
        // The last packet's length, 10, sits at offset 3.
        assertEquals(10, PrinterFrames.readWord(printer.received.get(2), 3));
        // The link is left disconnected after the update.
        assertFalse(link.isConnected());
    }

    @Test
    public void logRouterHandsMessagesToTheLoggerUntilItIsRemoved() {
        List<String> lines = new ArrayList<>();
        // LogRouter.instance is shared, so the test puts back a null logger before it checks
        // anything.
        LogRouter.instance.setLogger((tag, msg) -> lines.add(tag + ": " + msg));
        printer.queueAnswer(new byte[]{(byte) 0xAB, 1});
        link.getPrinterName();
        LogRouter.instance.setLogger(null);
        link.getPrinterName();
        // The answer appears under the tag printerName as spaced hex bytes. The second read logs
        // nothing.
        assertEquals(Arrays.asList("printerName: AB 01"), lines);
    }

    @Test
    public void encodeDropsTrailingBlankRows() {
        byte[] image = new byte[]{1, 0, 0, 0, 0, 2, 0, 0, 0, 0};
        // The second argument is the row count, so the 10 bytes form five rows of two:
        // {1,0},{0,0},{0,2},{0,0},{0,0}. The two trailing blank rows are dropped, but the inner
        // blank row is kept, giving height 3.
        EncodedData data = PrinterFrames.encode(image, 5);
        assertEquals(3, data.height);
        assertArrayEquals(new byte[]{1, 0, 0, 0, 0, 2}, data.data);
        assertEquals(0, PrinterFrames.encode(new byte[4], 2).height);
    }

    @Test
    public void framesCarryIndexLengthAndChecksum() {
        List<byte[]> frames = Arrays.asList(new byte[]{7, 7, 7, 1}, new byte[]{3, 5});
        // After the type byte come the index word, the length word, the data, and a checksum equal
        // to the XOR of the data: 3 ^ 5 = 6.
        assertArrayEquals(new byte[]{PrinterFrames.FRAME, 1, 0, 2, 0, 3, 5, 6}, PrinterFrames.buildFrame(frames, 1));
        // The alt frame stores 7,7,7,1 as count-value pairs (3,7)(1,1), so the length is 4 and the
        // checksum is 3^7^1^1 = 4.
        assertArrayEquals(new byte[]{PrinterFrames.ALT_FRAME, 0, 0, 4, 0, 3, 7, 1, 1, 4},
                PrinterFrames.buildAltFrame(frames, 0));
        assertEquals(0x04030201, PrinterFrames.readDword(new byte[]{1, 2, 3, 4}, 0));
    }
}
