/*
 * On subscription, sends jsonObject to request.service.cardService and subscribes
 * NewCardProgressSuccess, built from this instance and the emitter, and NewCardProgressFailure,
 * built from the emitter alone.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class NewCardProgressSubscribe(val request: QrcodeRequest, val jsonObject: JsonObject) : ObservableOnSubscribe<String> {

    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.cardService(jsonObject)
                .subscribe(NewCardProgressSuccess(
                        this, emitter), NewCardProgressFailure(emitter))
    }
}
