/*
 * On each subscription, sends the stored JsonObject through service.studentChargeRefund and hands
 * results to the ack consumer, which emits JSON strings, and errors to
 * StudentChargeRefundErrorConsumer, both sharing this emitter.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 发射员（调用service.studentChargeRefund并订阅结果）
 */
internal class StudentChargeRefundOnSubscribe<T>(
    val request: QrcodeRequest,
    private val jsonObject: JsonObject
) :
    ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.studentChargeRefund(jsonObject)
            .subscribe(
                StudentChargeRefundAckConsumer<T>(this, emitter),
                StudentChargeRefundErrorConsumer<T>(emitter)
            )
    }
}
