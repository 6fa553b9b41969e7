/*
 * Issues the service call with the given JSON only once an observer subscribes, sending each
 * result or error to the matching consumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

//二维码/票码透传
internal class QrcodeRequestTransparentSubscribe(val request: QrcodeRequest, private val jsonObject: JsonObject) : ObservableOnSubscribe<Any> {

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // This instance goes to the success consumer so that it can reach request.
        request.service.meiTuanHtml(jsonObject).subscribe(QrcodeRequestTransparentSuccess(this, emitter), QrcodeRequestTransparentError(emitter))
    }
}
