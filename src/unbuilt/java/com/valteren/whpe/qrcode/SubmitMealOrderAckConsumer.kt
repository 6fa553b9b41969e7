/*
 * Turns each received Ack into JSON text through parent.request.mGson and emits the text, so
 * subscribers receive strings rather than Ack objects.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * ack信息消费者（将ack转成json后发给emitter）
 */
internal class SubmitMealOrderAckConsumer<T>(
    private val parent: SubmitMealOrderOnSubscribe<T>,
    private val emitter: ObservableEmitter<String>
) :
    Consumer<Ack> {
    override fun accept(ack: Ack) {
        emitter.onNext(parent.request.mGson.toJson(ack))
    }
}
