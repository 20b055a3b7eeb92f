package standin.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for Android's print framework and the printer behind it (a device): print() runs the
 * adapter as the framework does (start, layout, write all pages, finish) and keeps the document it
 * wrote. Robolectric runs no print job.
 */
@Implements(PrintManager.class)
public class ShadowPrintFramework {
    /** The document the last print job wrote, null while none was written. */
    public static byte[] lastPrinted;
    /** The last job's name. */
    public static String lastJobName;

    @Implementation
    protected PrintJob print(String printJobName, final PrintDocumentAdapter adapter, PrintAttributes attributes) {
        lastJobName = printJobName;
        lastPrinted = null;
        adapter.onStart();
        adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                write(adapter);
            }
        }, null);
        adapter.onFinish();
        return null;
    }

    private static void write(PrintDocumentAdapter adapter) {
        try {
            final File file = File.createTempFile("print", ".pdf");
            final ParcelFileDescriptor destination = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            try {
                                destination.close();
                                lastPrinted = Files.readAllBytes(file.toPath());
                            } catch (IOException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    });
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
