/*
 * On each subscription, posts jsonObject through request.service.baseService; unlike the
 * String-based subscribers, its emitter carries PlatfromUserSyncAckBody, fed by
 * PlatfromLoginAckConsumer with this subscriber, while errors reach PlatfromLoginErrorConsumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.PlatfromUserSyncAckBody

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class PlatfromLoginSubscriber(val request: QrcodeRequest, private val jsonObject:JsonObject): ObservableOnSubscribe<PlatfromUserSyncAckBody>{
    override fun subscribe(emitter: ObservableEmitter<PlatfromUserSyncAckBody>) {
        request.service.baseService(jsonObject).subscribe(PlatfromLoginAckConsumer(this,emitter), PlatfromLoginErrorConsumer(emitter))
    }
}
