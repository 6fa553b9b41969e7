/*
 * Calls faceinfoChange with the stored JSON when subscribed and handles both outcomes inline.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import com.valteren.whpe.qrcode.bean.ack.Ack
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

internal class ChangeFaceInfoOnSubscribe(
    val request: QrcodeRequest,
    private val jsonObject: JsonObject
) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service
            .faceinfoChange(jsonObject)
            .subscribe(Consumer<Ack> {
                // Serializes the whole Ack with the request's shared mGson, so subscribers get the
                // reply as a JSON string.
                emitter.onNext(request.mGson.toJson(it))
            }, Consumer<Throwable> {
                // Failures go to NetExceptionHandle typed for String, to match this emitter.
                NetExceptionHandle<String>().handle(emitter, it)
            })
    }

}
