/*
 * On each subscription, sends jsonObject through request.service.baseService and passes replies to
 * LoadQrParamAckConsumer, given this subscriber and the emitter, and errors to
 * LoadQrParamErrorConsumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class LoadQrParamSubscriber(val request: QrcodeRequest, private val jsonObject: JsonObject): ObservableOnSubscribe<String>{
    override fun subscribe( emitter: ObservableEmitter<String>) {
        request.service.baseService(jsonObject).subscribe(LoadQrParamAckConsumer(this,emitter),LoadQrParamErrorConsumer(emitter))
    }

}
