/*
 * Success callback that serializes each Ack to a JSON string with the request's Gson and emits
 * that string instead of the object.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class QrcodeRequestUnRegisterFaceSuccess(private val subscribe: QrcodeRequestUnRegisterFaceSubscribe, private val emitter: ObservableEmitter<Any>) : Consumer<Ack> {

    override fun accept(ack: Ack) {
        emitter.onNext(subscribe.request.mGson.toJson(ack))
    }
}
