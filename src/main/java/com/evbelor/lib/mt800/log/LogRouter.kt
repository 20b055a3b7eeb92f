/*
 * Forwards tagged messages to one replaceable ILog sink, silently dropping them while none is set.
 */
package com.evbelor.lib.mt800.log

internal object LogRouter {

    @JvmField
    val instance = this

    private var logger: ILog? = null

    fun setLogger(logger: ILog?) {
        this.logger = logger
    }

    fun log(tag: String, msg: String) {
        logger?.log(tag, msg)
    }

}
