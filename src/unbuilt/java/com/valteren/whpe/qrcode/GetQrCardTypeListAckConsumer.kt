/*
 * Turns each received Ack into a string with subscriber.qrcodeRequest.mGson's toJson and emits
 * that string through the wrapped String emitter.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class GetQrCardTypeListAckConsumer<T>(private val subscriber: GetQrCardTypeListSubscriber, private val emitter: ObservableEmitter<String>) : Consumer<Ack> {
    override fun accept(ack: Ack) {
        emitter.onNext(subscriber.qrcodeRequest.mGson.toJson(ack))
    }
}
