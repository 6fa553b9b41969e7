/*
 * On subscription, sends the stored JSON through inviteCode. BindCodeAckConsumer gets each reply
 * together with this instance and the emitter, and BindCodeErrorConsumer handles failures.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class BindCodeOnSubscribe(
    val request: QrcodeRequest,
    private val jsonObject: JsonObject
) :
    ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.inviteCode(jsonObject).subscribe(
            BindCodeAckConsumer(this,emitter),
            BindCodeErrorConsumer(emitter)
        )
    }
}
