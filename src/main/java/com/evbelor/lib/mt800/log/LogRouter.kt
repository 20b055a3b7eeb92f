package com.evbelor.lib.mt800.log

internal object LogRouter {

    private var logger: ILog? = null

    /**
     * Passing null turns logging off.
     */
    fun setLogger(logger: ILog?) {
        this.logger = logger
    }

    fun log(tag: String, msg: String) {
        // Messages are dropped silently while no logger is set.
        logger?.log(tag, msg)
    }

}
