/*
 * Exception whose one-string constructor also sets a new Throwable holding that message as cause.
 */
package com.valteren.whpe.qrcode

class NetException(msg: String, cause: Throwable? = null) : Exception(msg, cause) {
    companion object {
        private var MSG = "NetWork Exception"

    }

    constructor() : this(MSG, null)

    constructor(msg: String) : this(msg, Throwable(msg))


}
