/*
 * Sends the stored JSON through cardService when subscribed. CardCarefulAckConsumer receives each
 * reply plus this instance and the emitter, and CardCarefulErrorConsumer receives any failure.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class CardCarefulOnSubscribe(
    val request: QrcodeRequest,
    private val jsonObject: JsonObject
) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.cardService(jsonObject)
            .subscribe(
                CardCarefulAckConsumer(this,emitter),
                CardCarefulErrorConsumer(emitter))
    }
}
