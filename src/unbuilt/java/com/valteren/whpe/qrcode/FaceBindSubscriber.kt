/*
 * Each subscription calls faceService on the stored JsonObject and subscribes to its result,
 * handing Acks to FaceBindAckConsumer (given this subscriber too) and errors to
 * FaceBindErrorConsumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class FaceBindSubscriber(private val qrcodeRequest: QrcodeRequest, private val jsonObject: JsonObject) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        qrcodeRequest.service.faceService(jsonObject).subscribe(FaceBindAckConsumer<Ack>(this, emitter), FaceBindErrorConsumer<Any>(emitter))
    }
}
