/*
 * Starts the unRegisterFace call on subscription and hands this instance and the emitter to the
 * success consumer, which reads request's Gson through it.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class QrcodeRequestUnRegisterFaceSubscribe(val request: QrcodeRequest, private val jsonObject: JsonObject) : ObservableOnSubscribe<Any> {

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        request.service.unRegisterFace(jsonObject).subscribe(QrcodeRequestUnRegisterFaceSuccess(this, emitter), QrcodeRequestUnRegisterFaceError(emitter))
    }
}
