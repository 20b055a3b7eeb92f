package standin.smartprint;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for SmartPrint's Wi-Fi printer, a device: a TCP server on loopback, on a port chosen
 * at run time (address() gives "127.0.0.1:port"). It keeps every byte it receives. The SDK's
 * status requests carry no bytes, so it answers them with the replies its user queues, sent to the
 * linked SDK as soon as they are queued (or when the SDK links).
 */
public class StandInWifiPrinter implements Closeable {
    private final ServerSocket server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final Queue<byte[]> answers = new ArrayDeque<>();
    private OutputStream toClient = null;
    private boolean linked = false;

    public StandInWifiPrinter() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "stand-in Wi-Fi printer");
        thread.setDaemon(true);
        thread.start();
    }

    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    public synchronized void queueAnswer(byte[] answer) throws IOException {
        answers.add(answer);
        sendAnswers();
    }

    /** Everything received, once the SDK has closed its link (waiting for that up to 5 s). */
    public synchronized byte[] received() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (linked && System.currentTimeMillis() < end) {
            wait(50);
        }
        return received.toByteArray();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                InputStream in = client.getInputStream();
                synchronized (this) {
                    toClient = client.getOutputStream();
                    linked = true;
                    sendAnswers();
                }
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    synchronized (this) {
                        received.write(buffer, 0, n);
                    }
                }
            } catch (IOException e) {
                // the SDK or the test closed the link; wait for the next one
            }
            synchronized (this) {
                toClient = null;
                linked = false;
                notifyAll();
            }
        }
    }

    private void sendAnswers() throws IOException {
        while (toClient != null && !answers.isEmpty()) {
            toClient.write(answers.poll());
            toClient.flush();
        }
    }
}
