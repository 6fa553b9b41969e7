/*
 * On each subscription, sends jsonObject through request.service.suggest, handing replies to
 * MessageAckConsumer along with this subscriber and the emitter, and errors to
 * MessageErrorConsumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class MessageSubscriber(val request: QrcodeRequest,private val jsonObject:JsonObject) : ObservableOnSubscribe<String>{
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.suggest(jsonObject).subscribe(MessageAckConsumer(this,emitter), MessageErrorConsumer(emitter))
    }
}
