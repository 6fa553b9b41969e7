/*
 * Receives each failure of the news-list call and passes it, unchanged, to a new
 * NetExceptionHandle along with the emitter that waits for QueryNewsListAckBody.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * Routes errors to NetExceptionHandle, typed to the news list.
 */
internal class NewsListFailure(private val emitter: ObservableEmitter<QueryNewsListAckBody>) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        // A fresh handler is made per error, so nothing is kept between calls.
        NetExceptionHandle<QueryNewsListAckBody>().handle(emitter, e)
    }
}
