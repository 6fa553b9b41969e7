/*
 * Passes each failure from a service call, together with the emitter, to a fresh
 * NetExceptionHandle typed for Any items.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class QueryCardNewApplyErrorConsumer(
    private val emitter: ObservableEmitter<Any>
) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }
}
