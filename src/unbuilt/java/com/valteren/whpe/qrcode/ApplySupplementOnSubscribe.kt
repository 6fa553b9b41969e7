/*
 * Calls cardService with the stored JSON once a subscriber arrives. Replies go to
 * ApplySupplementAckConsumer, which also receives this instance, and failures go to
 * ApplySupplementErrorConsumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class ApplySupplementOnSubscribe(
    val request: QrcodeRequest,
    private val jsonObject: JsonObject
) :
    ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.cardService(jsonObject)
            .subscribe(ApplySupplementAckConsumer(this,emitter),ApplySupplementErrorConsumer(emitter))
    }
}
