/*
 * Serializes each accepted Ack to a JSON String using the Gson held by the source's request, then
 * emits that String via onNext.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class FoodOrderSuccess(private val source: FoodOrderSubscribe, private val emitter: ObservableEmitter<String>) : Consumer<Ack> {

    @Throws(Exception::class)
    override fun accept(ackBody: Ack) {
        emitter.onNext(source.request.mGson.toJson(ackBody))
    }
}
