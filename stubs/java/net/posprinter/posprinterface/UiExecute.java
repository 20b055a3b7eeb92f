package net.posprinter.posprinterface;

/**
 * Replacement for the label printer SDK's result callback (no registry serves the SDK): answered on
 * the main thread.
 */
public interface UiExecute {
    void onsucess();

    void onfailed();
}
