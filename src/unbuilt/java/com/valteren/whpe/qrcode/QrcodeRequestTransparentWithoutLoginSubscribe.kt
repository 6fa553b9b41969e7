/*
 * Makes the same service call as the login-requiring variant and differs here only in which
 * success and error consumers receive the outcome.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

//二维码/票码透传(无需登录)
internal class QrcodeRequestTransparentWithoutLoginSubscribe(val request: QrcodeRequest, private val jsonObject: JsonObject) : ObservableOnSubscribe<Any> {

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // Each subscription repeats the call, and the JSON is passed on unaltered.
        request.service.meiTuanHtml(jsonObject).subscribe(QrcodeRequestTransparentWithoutLoginSuccess(this, emitter), QrcodeRequestTransparentWithoutLoginError(emitter))
    }
}
