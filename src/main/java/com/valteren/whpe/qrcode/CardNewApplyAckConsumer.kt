/*
 * Passes each Ack it receives on to the wrapped emitter, with no filtering or change.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class CardNewApplyAckConsumer(private val emitter: ObservableEmitter<Ack>) :  Consumer<Ack>{
    override fun accept(t: Ack) {
        emitter.onNext(t)
    }

}
