/*
 * When subscribed, sends the stored JsonObject through service.bus and routes results to
 * RemoveTicketOrderInfoAckConsumer, which gets this instance, and errors to
 * RemoveTicketOrderInfoErrorConsumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 发射员（调用service.bus并订阅结果）
 */
internal class RemoveTicketOrderInfoOnSubscribe<T>(
    val request: QrcodeRequest,
    private val jsonObject: JsonObject
) :
    ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.bus(jsonObject)
            .subscribe(
                RemoveTicketOrderInfoAckConsumer<T>(this, emitter),
                RemoveTicketOrderInfoErrorConsumer<T>(emitter)
            )
    }
}
