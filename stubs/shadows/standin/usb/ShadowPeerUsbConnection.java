package standin.usb;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device end of a USB connection (a device is not rebuilt here). Robolectric's
 * UsbDeviceConnection never fills an IN transfer, so this shadow hands each OUT transfer to the
 * attached peer and fills IN transfers with what the peer answers.
 */
@Implements(UsbDeviceConnection.class)
public class ShadowPeerUsbConnection extends ShadowUsbDeviceConnection {

    /** The device's side: what it receives, and what it has to answer (null when nothing). */
    public interface Peer {
        void received(byte[] data);

        byte[] nextAnswer();
    }

    private static volatile Peer peer;

    /**
     * Plugs in a printer-class USB device (one bulk IN and one bulk OUT endpoint) served by the peer,
     * with permission granted.
     */
    public static UsbDevice attach(Context context, String name, Peer devicePeer) {
        UsbInterface usbInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        usbInterface.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "default", 0, 50);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        UsbDevice device = new UsbDevice.Builder(name, 0x1234, 0x5678, 0, 0, 0, "stand-in", name, "1.0",
                new UsbConfiguration[]{configuration}, "0001", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        peer = devicePeer;
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        return device;
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
            byte[] answer = peer.nextAnswer();
            if (answer == null) {
                return -1;
            }
            int n = Math.min(length, answer.length);
            System.arraycopy(answer, 0, buffer, offset, n);
            return n;
        }
        byte[] data = new byte[length];
        System.arraycopy(buffer, offset, data, 0, length);
        peer.received(data);
        return length;
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }
}
