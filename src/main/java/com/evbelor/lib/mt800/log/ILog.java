package com.evbelor.lib.mt800.log;

/**
 * Receives the library's log messages once set through LogRouter.setLogger.
 */
public interface ILog {
    void log(String tag, String msg);
}
