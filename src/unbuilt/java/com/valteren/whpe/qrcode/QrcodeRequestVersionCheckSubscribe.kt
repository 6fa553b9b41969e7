/*
 * Calls baseService with the given JSON each time the Observable is subscribed and sends each
 * result or failure to its own consumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

//基础服务-app版本升级检查
internal class QrcodeRequestVersionCheckSubscribe(val request: QrcodeRequest, private val jsonObject: JsonObject) : ObservableOnSubscribe<Any> {

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // Passing this to the success consumer gives it access to request.
        request.service.baseService(jsonObject).subscribe(QrcodeRequestVersionCheckSuccess(this, emitter), QrcodeRequestVersionCheckError(emitter))
    }
}
