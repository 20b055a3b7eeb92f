package net.posprinter.posprinterface;

import java.util.List;

/**
 * Replacement for the label printer SDK's data source (no registry serves the SDK): gives the
 * commands to write, in order.
 */
public interface ProcessData {
    List<byte[]> processDataBeforeSend();
}
