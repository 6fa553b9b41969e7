/*
 * Calls request.service.news with jsonObject once subscribed, the same service call
 * NewsListSubscribe makes, and hands results to NewsDetailSuccess and errors to NewsDetailFailure
 * for a QueryNewsContentAckBody stream.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.QueryNewsContentAckBody

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class NewsDetailSubscribe(val request: QrcodeRequest, val jsonObject: JsonObject) : ObservableOnSubscribe<QueryNewsContentAckBody> {

    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<QueryNewsContentAckBody>) {
        request.service.news(jsonObject)
                .subscribe(NewsDetailSuccess(this, emitter), NewsDetailFailure(emitter))
    }
}
