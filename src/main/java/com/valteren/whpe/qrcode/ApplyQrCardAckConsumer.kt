package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.valteren.whpe.qrcode.bean.ack.Ack
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * Turns the Ack into a JSON string and passes it downstream, whatever its reply code.
 */
internal class ApplyQrCardAckConsumer(private val source: ApplyQrCardOnSubscribe, private val emitter: ObservableEmitter<String>) : Consumer<Ack> {

    @Throws(Exception::class)
    override fun accept(ackBody: Ack) {
        // Only onNext is called; the emitter is never completed here. The JSON uses Ack's field
        // names.
        emitter.onNext(Gson().toJson(ackBody))
    }
}
