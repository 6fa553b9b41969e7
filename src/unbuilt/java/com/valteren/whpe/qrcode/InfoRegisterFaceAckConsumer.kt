package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * Passes the ack on to the emitter serialized as JSON.
 */
class InfoRegisterFaceAckConsumer(private val subscriber: InfoRegisterFaceSubscriber, private val emitter: ObservableEmitter<String>) : Consumer<Ack>{
    override fun accept(ack: Ack) {
        emitter.onNext(subscriber.request.mGson.toJson(ack))
    }
}
