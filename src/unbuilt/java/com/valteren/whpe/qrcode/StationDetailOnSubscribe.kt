/*
 * Each subscription calls service.timeBusService with the stored JsonObject, passing this instance
 * to StationDetailAckConsumer and errors to StationDetailErrorConsumer; the call repeats per
 * subscriber.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 发射员（调用service.timeBusService并订阅结果）
 */
internal class StationDetailOnSubscribe<T>(
    val request: QrcodeRequest,
    private val jsonObject: JsonObject
) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.timeBusService(jsonObject)
            .subscribe(StationDetailAckConsumer<T>(this, emitter), StationDetailErrorConsumer<T>(emitter))
    }
}
