/*
 * Relays each Ack received from the upstream call unchanged to the wrapped emitter with onNext,
 * one emission per Ack.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class NewSpaceSuccess(private val emitter: ObservableEmitter<Ack>) : Consumer<Ack> {

    @Throws(Exception::class)
    override fun accept(ackBody: Ack) {
        emitter.onNext(ackBody)
    }
}
