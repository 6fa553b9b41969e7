/*
 * Pushes each incoming Ack to the wrapped emitter through onNext, unchanged and without any
 * filtering.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class MonthCardPayAckConsumer(private val emitter: ObservableEmitter<Ack>) : Consumer<Ack>{
    override fun accept(ack: Ack) {
        emitter.onNext(ack)
    }

}
