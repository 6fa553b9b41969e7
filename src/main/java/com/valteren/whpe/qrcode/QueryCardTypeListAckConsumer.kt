/*
 * Forwards each acknowledgement from a service call to the emitter as the next item, unchanged.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class QueryCardTypeListAckConsumer(
    private val emitter: ObservableEmitter<Any>
) : Consumer<Ack> {

    override fun accept(ack: Ack) {
        emitter.onNext(ack)
    }
}
