/*
 * Hands each Throwable from an Ack-typed request, together with the Ack emitter, to a new
 * NetExceptionHandle created for that call.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class NewSpaceFailure(private val emitter: ObservableEmitter<Ack>) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        NetExceptionHandle<Ack>().handle(emitter, e)
    }
}
