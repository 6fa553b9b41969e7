/*
 * Emits each received Ack unchanged through the stored emitter's onNext and leaves the stream
 * open.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class QrcodeRequestUserCardQuerySuccess(private val emitter: ObservableEmitter<Any>) : Consumer<Ack> {

    override fun accept(ack: Ack) {
        emitter.onNext(ack)
    }
}
