/*
 * Defines the operations of a USB printer link: opening and closing a connection to a UsbDevice,
 * sending raw data or image data, waiting for the printer's reply up to a timeout, cancelling a
 * print, updating firmware through a callback, and reading or setting printer properties and
 * status.
 */
package com.evbelor.lib.mt800.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.evbelor.lib.mt800.PrinterStatus;
import com.evbelor.lib.mt800.UpdateFirmwareCallback;

import java.io.InputStream;

public interface PrinterLink {

    boolean connect(Context context, UsbDevice usbDevice);

    void disconnect();

    boolean isConnected();

    boolean cancelPrint();

    void resetCancel();

    boolean sendImage(byte[] imageData, int height, boolean useAltEncoding);

    boolean clearBuffer();

    boolean sendData(byte[] data);

    byte[] readResponse(long timeout);

    void updateFirmware(InputStream firmwareStream, UpdateFirmwareCallback callback);

    boolean setDensity(int density);

    boolean setStandbyTime(int minutes);

    int getCarbonSurplus();

    String getCarbonNo();

    String getPrinterName();

    String getFirmwareVersion();

    String getPrinterNo();

    String getCustomerCode();

    PrinterStatus getPrinterStatus();
}
