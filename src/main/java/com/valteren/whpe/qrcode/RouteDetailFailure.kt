/*
 * Gives each Throwable from the Ack request, along with the Ack emitter, to a NetExceptionHandle
 * created for that one call.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class RouteDetailFailure(private val emitter: ObservableEmitter<Ack>) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        NetExceptionHandle<Ack>().handle(emitter, e)
    }
}
