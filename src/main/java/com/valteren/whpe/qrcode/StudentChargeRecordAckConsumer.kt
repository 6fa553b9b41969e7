/*
 * Emits every Ack it receives on the emitter unchanged; it does not complete or fail the stream
 * itself.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * ack信息消费者（将ack直接发给emitter）
 */
internal class StudentChargeRecordAckConsumer<T>(private val emitter: ObservableEmitter<Any>) :
    Consumer<Ack> {
    override fun accept(ack: Ack) {
        emitter.onNext(ack)
    }
}
