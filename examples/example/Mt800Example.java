package example;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.evbelor.lib.mt800.PrinterStatus;
import com.evbelor.lib.mt800.usb.BasePrinterLink;
import com.evbelor.lib.mt800.usb.UsbPrinterLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.mt800.StandInPrinter;
import standin.usb.ShadowPeerUsbConnection;

/**
 * Example of the mt800 library: connects to the stand-in printer over USB, prints a small image and
 * reads the printer's name, firmware version and status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPeerUsbConnection.class)
public class Mt800Example {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        StandInPrinter printer = new StandInPrinter();
        UsbDevice device = ShadowPeerUsbConnection.attach(context, "mt800", printer);
        UsbPrinterLink link = new UsbPrinterLink();
        System.out.println("connect: " + link.connect(context, device));

        byte[] image = new byte[48 * 40];
        for (int row = 0; row < 40; row++) {
            for (int col = 0; col < 48; col++) {
                image[row * 48 + col] = (byte) ((row / 5 + col / 6) % 2 == 0 ? 0xFF : 0x00);
            }
        }
        System.out.println("sendImage: " + link.sendImage(image, 40, false));
        for (byte[] data : printer.received) {
            System.out.println("printer received " + data.length + " bytes: "
                    + BasePrinterLink.toHex(java.util.Arrays.copyOf(data, Math.min(8, data.length))) + " ...");
        }

        printer.queueAnswer("MT800".getBytes());
        System.out.println("printer name: " + link.getPrinterName());
        printer.queueAnswer(new byte[]{0x06, 0x02, 0, 6, '1', '.', '2', '.', '3'});
        System.out.println("firmware version: " + link.getFirmwareVersion());
        printer.queueAnswer(new byte[]{0x08, 0, 0, 0, 0, 0, 0, 1, 0, 100, 0, 0, 0, 1, 1, 0, 0});
        PrinterStatus status = link.getPrinterStatus();
        System.out.println("status: state=" + status.state + " initMode=" + status.isInitMode
                + " lostHeadHeat=" + status.lostHeadHeat + " usbPluggedIn=" + status.isUsbPluggedIn);
        link.disconnect();
    }
}
