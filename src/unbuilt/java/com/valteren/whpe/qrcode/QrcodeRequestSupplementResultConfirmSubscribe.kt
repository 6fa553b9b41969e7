/*
 * Defers a cardService call with the supplied JSON until subscription, so each subscriber starts
 * its own call, and routes the outcome to separate consumers.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

//补缴确认结果
internal class QrcodeRequestSupplementResultConfirmSubscribe(val request: QrcodeRequest,
                                                             private val jsonObject: JsonObject) : ObservableOnSubscribe<Any> {

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // The success consumer receives this instance, and through it the public request.
        request.service.cardService(jsonObject).subscribe(QrcodeRequestSupplementResultConfirmSuccess(this, emitter), QrcodeRequestSupplementResultConfirmError(emitter))
    }
}
