/*
 * Each subscription calls qrcodeService on the stored JsonObject and subscribes to its result,
 * handing Acks to ConsumeDetailQueryAckConsumer (given this subscriber too) and errors to
 * ConsumeDetailQueryErrorConsumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ConsumeDetailQuerySubscriber(private val qrcodeRequest: QrcodeRequest, private val jsonObject: JsonObject) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        qrcodeRequest.service.qrcodeService(jsonObject).subscribe(ConsumeDetailQueryAckConsumer<Ack>(this, emitter), ConsumeDetailQueryErrorConsumer<Any>(emitter))
    }
}
