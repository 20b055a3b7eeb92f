package com.evbelor.lib.mt800;

/**
 * Progress of a firmware update, answered on the main thread.
 */
public interface UpdateFirmwareCallback {
    void onProgress(int progress);

    void failure();
}
