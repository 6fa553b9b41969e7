package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * Parses the Ack's data into the news list; a reply code other than "01" goes to onError with the
 * server's message.
 */
internal class NewsListSuccess(private val source: NewsListSubscribe, private val emitter: ObservableEmitter<QueryNewsListAckBody>) : Consumer<Ack> {

    @Throws(Exception::class)
    override fun accept(ackBody: Ack) {
        if (ackBody.isSuccess) {
            // Parsed with the request's Gson, so that instance's settings apply; data that does
            // not fit the type makes fromJson throw out of accept.
            emitter.onNext(source.request.mGson.fromJson(ackBody.data, QueryNewsListAckBody::class.java))
        } else {
            // respMsg becomes the error text the subscriber sees.
            emitter.onError(NetException(ackBody.respMsg))
        }
    }
}
