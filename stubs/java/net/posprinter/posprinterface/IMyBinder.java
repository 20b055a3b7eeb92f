package net.posprinter.posprinterface;

/**
 * Replacement for the label printer SDK's service binder (no registry serves the SDK): the link to
 * one Bluetooth printer.
 */
public interface IMyBinder {

    /** Connects to the printer at the Bluetooth address. */
    void connectBtPort(String address, UiExecute execute);

    /** Watches what the printer sends: success for each arrival, failure once the link ends. */
    void acceptDataFromPrinter(UiExecute execute);

    /** Writes the commands the ProcessData gives to the connected printer. */
    void writeDataByYouself(UiExecute execute, ProcessData data);
}
