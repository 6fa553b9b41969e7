/*
 * On subscription, passes jsonObject to request.service.bus, the same call used by
 * TicketByTicketIdSubscribe and UserTicketInfoSubscribe, with TicketByLineIdSuccess and
 * TicketByLineIdFailure as result and error consumers.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class TicketByLineIdSubscribe(val request: QrcodeRequest, val jsonObject: JsonObject) : ObservableOnSubscribe<String> {

    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.bus(jsonObject)
                .subscribe(
                        TicketByLineIdSuccess(this, emitter), TicketByLineIdFailure(emitter))
    }
}
