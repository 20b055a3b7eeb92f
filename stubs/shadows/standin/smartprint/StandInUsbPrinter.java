package standin.smartprint;

import java.io.ByteArrayOutputStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import standin.usb.ShadowPeerUsbConnection;

/**
 * Stand-in for SmartPrint's USB printer, a device. It keeps every byte it receives and answers
 * the queries with the replies its user queues (the SDK's query requests carry no bytes).
 */
public class StandInUsbPrinter implements ShadowPeerUsbConnection.Peer {
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final Queue<byte[]> answers = new ConcurrentLinkedQueue<>();

    public void queueAnswer(byte[] answer) {
        answers.add(answer);
    }

    /** Everything received so far, in order. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    @Override
    public synchronized void received(byte[] data) {
        received.write(data, 0, data.length);
    }

    @Override
    public byte[] nextAnswer() {
        return answers.poll();
    }
}
