package standin.mt800;

import com.evbelor.lib.mt800.core.PrinterFrames;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.usb.ShadowPeerUsbConnection;

/**
 * Stand-in for the mt800 label printer, a device. It keeps what it receives, acknowledges each
 * image frame and firmware packet (asking for it again when its checksum is wrong or while told to
 * refuse), reports the page printed after a form feed or line feeds, and answers the queries with
 * the replies its user queues, as the library's queries send no request bytes.
 */
public class StandInPrinter implements ShadowPeerUsbConnection.Peer {
    public final List<byte[]> received = new CopyOnWriteArrayList<>();
    private final Queue<byte[]> answers = new ConcurrentLinkedQueue<>();
    /** How many of the next frames are refused. */
    public volatile int refuseFrames;

    public void queueAnswer(byte[] answer) {
        answers.add(answer);
    }

    @Override
    public void received(byte[] data) {
        received.add(data);
        byte marker = data[0];
        if (marker == PrinterFrames.FRAME || marker == PrinterFrames.ALT_FRAME || marker == PrinterFrames.PACKET) {
            int index = PrinterFrames.readWord(data, 1);
            int length = PrinterFrames.readWord(data, 3);
            boolean ok = data.length == length + 6
                    && PrinterFrames.checksum(data, 5, 5 + length) == data[5 + length];
            if (ok && refuseFrames > 0) {
                refuseFrames--;
                ok = false;
            }
            answers.add(new byte[]{0x06, marker, 0, (byte) index, (byte) (index >> 8), (byte) (ok ? 0 : 1)});
        } else if (marker == 12 || marker == 10) {
            answers.add(new byte[]{12});
        }
    }

    @Override
    public byte[] nextAnswer() {
        return answers.poll();
    }
}
