/*
 * Starts qrcodeService with the stored JSON only when subscribed. Replies go to
 * ApplyQrCardAckConsumer, which also receives this instance, and failures go to
 * ApplyQrCardErrorConsumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class ApplyQrCardOnSubscribe(
    val request: QrcodeRequest,
    private val jsonObject: JsonObject
) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.qrcodeService(jsonObject)
            .subscribe(ApplyQrCardAckConsumer(this,emitter), ApplyQrCardErrorConsumer(emitter))
    }

}
