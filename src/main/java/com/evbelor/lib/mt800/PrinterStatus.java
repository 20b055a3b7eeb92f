package com.evbelor.lib.mt800;

/**
 * The printer's state as read by getPrinterStatus.
 */
public class PrinterStatus {
    public final int state;
    public final byte isCloseAutomatically;
    public final int lostHeadHeat;
    public final byte isUsbPluggedIn;
    public final byte isUsbEnable;
    public final int canCancelByCover;
    public final boolean extendStatusExist;
    public final boolean isInitMode;

    public PrinterStatus(int state, byte isCloseAutomatically, int lostHeadHeat, byte isUsbPluggedIn,
                         byte isUsbEnable, int canCancelByCover, boolean extendStatusExist, boolean isInitMode) {
        this.state = state;
        this.isCloseAutomatically = isCloseAutomatically;
        this.lostHeadHeat = lostHeadHeat;
        this.isUsbPluggedIn = isUsbPluggedIn;
        this.isUsbEnable = isUsbEnable;
        this.canCancelByCover = canCancelByCover;
        this.extendStatusExist = extendStatusExist;
        this.isInitMode = isInitMode;
    }
}
