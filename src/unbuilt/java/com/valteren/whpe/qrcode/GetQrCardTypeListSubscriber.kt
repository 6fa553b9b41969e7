/*
 * Each subscription calls qrcodeService on the stored JsonObject, sending Acks to
 * GetQrCardTypeListAckConsumer and errors to GetQrCardTypeListErrorConsumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * qrcodeRequest is public because GetQrCardTypeListAckConsumer reads its mGson through this
 * subscriber.
 */
class GetQrCardTypeListSubscriber(val qrcodeRequest: QrcodeRequest, private val jsonObject: JsonObject) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        qrcodeRequest.service.qrcodeService(jsonObject).subscribe(GetQrCardTypeListAckConsumer<Ack>(this, emitter), GetQrCardTypeListErrorConsumer<Any>(emitter))
    }
}
