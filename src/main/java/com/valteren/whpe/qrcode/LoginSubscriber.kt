/*
 * On each subscription, posts jsonObject via request.service.baseService, sending replies to
 * LoginAckConsumer, which also gets this subscriber, and failures to LoginErrorConsumer with the
 * emitter.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class LoginSubscriber(val request: QrcodeRequest, private val jsonObject:JsonObject) : ObservableOnSubscribe<String>{
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.baseService(jsonObject).subscribe(LoginAckConsumer(this,emitter), LoginErrorConsumer(emitter))
    }
}
