/*
 * Passes each incoming Ack to the emitter as is, with no conversion and no call to onComplete.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * ack信息消费者（将ack直接发给emitter）
 */
internal class QueryVoteRouteAckConsumer<T>(private val emitter: ObservableEmitter<Any>) :
    Consumer<Ack> {
    override fun accept(ack: Ack) {
        emitter.onNext(ack)
    }
}
