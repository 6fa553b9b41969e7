/*
 * Issues the pay call with the stored JSON only when subscribed. Replies go to
 * BindOrUnbindPayWayAckConsumer, which also gets this instance, and errors go to
 * BindOrUnbindPayWayErrorConsumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class BindOrUnbindPayWayOnSubscribe(
    val request: QrcodeRequest,
    private val jsonObject: JsonObject
) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.pay(jsonObject)
            .subscribe(BindOrUnbindPayWayAckConsumer(this,emitter),BindOrUnbindPayWayErrorConsumer(emitter))
    }

}
