/*
 * When the Observable is subscribed, calls request.service.inviteCode with the stored JSON body
 * and attaches InvitCodeSuccess (given this and the emitter) and InvitCodeFailure to its result.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class InvitCodeSubscribe(val request: QrcodeRequest, val jsonObject: JsonObject) : ObservableOnSubscribe<String> {

    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.inviteCode(jsonObject)
                .subscribe(InvitCodeSuccess(this, emitter), InvitCodeFailure(emitter))
    }
}
