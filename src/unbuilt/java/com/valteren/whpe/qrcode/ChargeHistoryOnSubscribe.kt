/*
 * Runs chargeHistory with the stored JSON once subscribed. Each reply goes to
 * ChargeHistoryAckConsumer with this instance and the emitter, and any error goes to
 * ChargeHistoryErrorConsumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class ChargeHistoryOnSubscribe(
    val request: QrcodeRequest,
    private val jsonObject: JsonObject
) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.chargeHistory(jsonObject)
            .subscribe(
                ChargeHistoryAckConsumer(this,emitter),
                ChargeHistoryErrorConsumer(emitter))
    }
}
