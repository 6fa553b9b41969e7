/*
 * Routes each stream error, with the wrapped String emitter, to a fresh NetExceptionHandle<String>
 * instance's handle call.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class GetQrCardTypeListErrorConsumer<T>(private val emitter: ObservableEmitter<String>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        NetExceptionHandle<String>().handle(emitter, e)
    }
}
