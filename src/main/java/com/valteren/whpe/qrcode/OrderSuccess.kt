/*
 * Serializes each Ack to JSON with the Gson held by the source's request and emits that string,
 * whatever its reply code.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class OrderSuccess(private val source: OrderSubscribe, private val emitter: ObservableEmitter<String>) : Consumer<Ack> {

    @Throws(Exception::class)
    override fun accept(ackBody: Ack) {
        emitter.onNext(source.request.mGson.toJson(ackBody))
    }
}
