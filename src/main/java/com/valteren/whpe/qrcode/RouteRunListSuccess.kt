/*
 * Pushes every Ack delivered to accept straight to the stored emitter with onNext, without
 * altering or filtering it.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class RouteRunListSuccess(private val emitter: ObservableEmitter<Ack>) : Consumer<Ack> {

    @Throws(Exception::class)
    override fun accept(ackBody: Ack) {
        emitter.onNext(ackBody)
    }
}
