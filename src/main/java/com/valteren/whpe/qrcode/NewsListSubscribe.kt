/*
 * Runs when the Observable is subscribed: it calls request.service.news with the stored JSON body,
 * then subscribes NewsListSuccess (given this instance and the emitter) and NewsListFailure to the
 * result.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class NewsListSubscribe(val request: QrcodeRequest, val jsonObject: JsonObject) : ObservableOnSubscribe<QueryNewsListAckBody> {

    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<QueryNewsListAckBody>) {
        request.service.news(jsonObject)
                .subscribe(NewsListSuccess(this, emitter), NewsListFailure(emitter))
    }
}
