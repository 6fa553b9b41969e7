/*
 * Shares request.service.cardService with NewCardProgressSubscribe; on subscription it sends
 * jsonObject there and attaches SupplementListSuccess (given this and the emitter) and
 * SupplementListFailure (given the emitter).
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class SupplementListSubscribe(val request: QrcodeRequest, val jsonObject: JsonObject) : ObservableOnSubscribe<String> {

    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.cardService(jsonObject)
                .subscribe(SupplementListSuccess(
                        this, emitter), SupplementListFailure(emitter))
    }
}
