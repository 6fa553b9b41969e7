/*
 * Serializes each Ack to a JSON string with the parent's request.mGson and emits that string; the
 * parent is referenced only to reach that serializer.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * ack信息消费者（将ack转成json后发给emitter）
 */
internal class StudentChargeRefundAckConsumer<T>(
    private val parent: StudentChargeRefundOnSubscribe<T>,
    private val emitter: ObservableEmitter<String>
) :
    Consumer<Ack> {
    override fun accept(ack: Ack) {
        emitter.onNext(parent.request.mGson.toJson(ack))
    }
}
