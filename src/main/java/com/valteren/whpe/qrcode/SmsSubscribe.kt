/*
 * When subscribed, posts jsonObject to request.service.baseService and subscribes SmsSuccess,
 * which receives this instance and the emitter, plus SmsFailure for errors.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class SmsSubscribe(val request: QrcodeRequest, val jsonObject: JsonObject) : ObservableOnSubscribe<String> {

    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.baseService(jsonObject)
                .subscribe(SmsSuccess(this, emitter), SmsFailure(emitter))
    }
}
