package example;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.fendario.print.SmartPrint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.smartprint.StandInWifiPrinter;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example of the SmartPrint SDK: links to the stand-in Wi-Fi printer on loopback, prints a small
 * receipt (text, a table, a Code 128 barcode, a QR code and an image), asks the printer for its
 * status and shows the bytes the printer received.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartPrintExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (StandInWifiPrinter printer = new StandInWifiPrinter()) {
            Handler handler = new Handler(Looper.getMainLooper(), message -> {
                System.out.println("link state: " + message.arg1);
                return true;
            });
            SmartPrint smartPrint = new SmartPrint(context, handler, 2);
            smartPrint.setCharSet("GB2312");
            smartPrint.DSLinkWifi(printer.address());
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("text: " + smartPrint.DSPrintData("SmartPrint receipt\r\n", false));
            smartPrint.DSTableBegin(8);
            smartPrint.DSAddCell(0, 0, 4, 0, 0, "Item");
            smartPrint.DSAddCell(0, 2, 4, 2, 1, "Price");
            smartPrint.DSAddCell(2, 0, 4, 0, 0, "Tea");
            smartPrint.DSAddCell(2, 2, 4, 2, 0, "3.50");
            System.out.println("table: " + smartPrint.DSPrintTable());
            System.out.println("barcode: " + smartPrint.DSPrintCode128(0, 0.1, 2, 2, 1, "20240101"));
            System.out.println("QR code: " + smartPrint.DSPrintQRcode(0.1, 0, 0.15, "SmartPrint"));
            Bitmap logo = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 24; i++) {
                logo.setPixel(i, i, 0xFF000000);
                logo.setPixel(23 - i, i, 0xFF000000);
            }
            System.out.println("image: " + smartPrint.DSPrintDrawImage(0.1, 0, logo));

            printer.queueAnswer("READY".getBytes());
            System.out.println("status query answered: " + smartPrint.DSReadWFPrinterStatus());

            smartPrint.DSCloseWF();
            shadowOf(Looper.getMainLooper()).idle();
            byte[] received = printer.received();
            System.out.println("the printer received " + received.length + " bytes:");
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < received.length; i++) {
                line.append(String.format("%02X ", received[i]));
                if (i % 32 == 31 || i == received.length - 1) {
                    System.out.println(line);
                    line.setLength(0);
                }
            }
        }
    }
}
