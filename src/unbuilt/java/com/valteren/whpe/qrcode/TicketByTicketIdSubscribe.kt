/*
 * Sends the stored JSON body through request.service.bus when subscribed, feeding results to
 * TicketByTicketIdSuccess, built from this and the emitter, and errors to TicketByTicketIdFailure.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class TicketByTicketIdSubscribe(val request: QrcodeRequest, val jsonObject: JsonObject) : ObservableOnSubscribe<String> {

    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.bus(jsonObject)
                .subscribe(TicketByTicketIdSuccess(this, emitter), TicketByTicketIdFailure(emitter))
    }
}
