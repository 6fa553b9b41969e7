/*
 * On each subscription, sends jsonObject to request.service.timeBusService and routes the reply to
 * LineDetailAckConsumer, which receives this subscriber and the emitter, and errors to
 * LineDetailErrorConsumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class LineDetailSubscriber(val request: QrcodeRequest,private val jsonObject:JsonObject) : ObservableOnSubscribe<String>{
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.timeBusService(jsonObject)
            .subscribe(LineDetailAckConsumer(this,emitter),LineDetailErrorConsumer(emitter))
    }
}
