/*
 * Runs the payment call only when the Observable is subscribed, sending the result to a success
 * consumer and failures to an error consumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

//统一下单支付
internal class QrcodeRequestUnifiedOrderSubscribe(val request: QrcodeRequest, private val jsonObject: JsonObject) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        // The JSON body goes out exactly as given, and each new subscription repeats the call.
        request.service.pay(jsonObject).subscribe(QrcodeRequestUnifiedOrderSuccess(this, emitter), QrcodeRequestUnifiedOrderError(emitter))
    }
}
