/*
 * Re-emits each incoming Ack on the wrapped emitter exactly as received, without conversion.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class CardNewApplyRefundAckConsumer(private val emitter: ObservableEmitter<Ack>) :  Consumer<Ack>{
    override fun accept(t: Ack) {
        emitter.onNext(t)
    }

}
