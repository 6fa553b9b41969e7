package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * Hands any failure of the pay call to NetExceptionHandle, typed to String.
 */
internal class OrderFailure(private val emitter: ObservableEmitter<String>) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        // Pay failures get no special case; they go the same way as other calls' errors.
        NetExceptionHandle<String>().handle(emitter, e)
    }
}
