/*
 * On subscribe, issues service.timeBusService with the saved JsonObject; results go to
 * StationOrLineSearchAckConsumer, given this instance for access to request, and errors to
 * StationOrLineSearchErrorConsumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 发射员（调用service.timeBusService并订阅结果）
 */
internal class StationOrLineSearchOnSubscribe<T>(
    val request: QrcodeRequest,
    private val jsonObject: JsonObject
) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.timeBusService(jsonObject)
            .subscribe(
                StationOrLineSearchAckConsumer<T>(this, emitter),
                StationOrLineSearchErrorConsumer<T>(emitter)
            )
    }
}
