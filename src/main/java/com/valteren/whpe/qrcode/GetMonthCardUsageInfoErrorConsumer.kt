/*
 * Routes each stream error, with the wrapped emitter, to a fresh NetExceptionHandle instance's
 * handle call for processing.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class GetMonthCardUsageInfoErrorConsumer<T>(private val emitter: ObservableEmitter<Any>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }
}
