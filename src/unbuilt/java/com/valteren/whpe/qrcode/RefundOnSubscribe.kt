/*
 * On each subscription, calls service.pay with the stored JsonObject and subscribes
 * RefundAckConsumer and RefundErrorConsumer to the result, so each subscriber triggers its own
 * call.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 发射员（调用service.pay并订阅结果）
 */
internal class RefundOnSubscribe<T>(val request: QrcodeRequest, private val jsonObject: JsonObject) :
    ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.pay(jsonObject)
            .subscribe(RefundAckConsumer<T>(this, emitter), RefundErrorConsumer<T>(emitter))
    }
}
