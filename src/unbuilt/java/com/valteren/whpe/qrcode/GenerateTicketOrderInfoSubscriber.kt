/*
 * Each subscription calls bus on the stored JsonObject and subscribes to its result, handing Acks
 * to GenerateTicketOrderInfoAckConsumer (given this subscriber too) and errors to
 * GenerateTicketOrderInfoErrorConsumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class GenerateTicketOrderInfoSubscriber(private val qrcodeRequest: QrcodeRequest, private val jsonObject: JsonObject) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        qrcodeRequest.service.bus(jsonObject).subscribe(GenerateTicketOrderInfoAckConsumer<Ack>(this, emitter), GenerateTicketOrderInfoErrorConsumer<Any>(emitter))
    }
}
