/*
 * Wraps the qrcodeService call as an Observable source: each subscription sends the stored JSON
 * body and routes replies to paired ack and error consumers.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class QueryCardInfoSource(
    private val request: QrcodeRequest,
    private val jsonObject: JsonObject
) :
    ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        // The ack consumer also receives this source; the error consumer gets only the emitter.
        request.service.qrcodeService(jsonObject).subscribe(
            QueryCardInfoAckConsumer(this, emitter),
            QueryCardInfoErrorConsumer(emitter)
        )
    }

}
