/*
 * Routes request failures through NetExceptionHandle with the wrapped Ack emitter, and that
 * handler decides what the subscriber finally receives.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import com.valteren.whpe.qrcode.bean.ack.Ack
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class CardTypeErrorConsumer(private val emitter: ObservableEmitter<Ack>) : Consumer<Throwable>{
    override fun accept(t: Throwable) {
        NetExceptionHandle<Ack>().handle(emitter, t)
    }

}
