/*
 * On each subscription, calls service.queryFoodMealList with the stored JsonObject; acks become
 * JSON strings via SubmitMealOrderAckConsumer, given this instance, and errors go to
 * SubmitMealOrderErrorConsumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 发射员（调用service.queryFoodMealList并订阅结果）
 */
internal class SubmitMealOrderOnSubscribe<T>(
    val request: QrcodeRequest,
    private val jsonObject: JsonObject
) :
    ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.queryFoodMealList(jsonObject)
            .subscribe(
                SubmitMealOrderAckConsumer<T>(this, emitter),
                SubmitMealOrderErrorConsumer<T>(emitter)
            )
    }
}
