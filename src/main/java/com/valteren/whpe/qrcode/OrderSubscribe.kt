/*
 * On subscription, sends jsonObject through request.service.pay, routing results to OrderSuccess
 * and errors to OrderFailure, both bound to this String emitter.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class OrderSubscribe(val request: QrcodeRequest, val jsonObject: JsonObject) : ObservableOnSubscribe<String> {

    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.pay(jsonObject).subscribe(OrderSuccess(this, emitter), OrderFailure(emitter))
    }
}
