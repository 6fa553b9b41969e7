/*
 * On each subscription, calls request.service.infoRegisterFace with jsonObject; the ack consumer
 * turns replies into JSON using request.mGson, and errors go to NetExceptionHandle.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class InfoRegisterFaceSubscriber(val request: QrcodeRequest, private val jsonObject:JsonObject)
    : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.infoRegisterFace(jsonObject)
            .subscribe(InfoRegisterFaceAckConsumer(this,emitter),InfoRegisterFaceErrorConsumer(emitter))
    }
}
