package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * Errors go to NetExceptionHandle, typed to the emitter's element type.
 */
class MonthCardPayErrorConsumer<T>(private val emitter: ObservableEmitter<T>) : Consumer<Throwable>{
    override fun accept(e: Throwable) {
        NetExceptionHandle<T>().handle(emitter,e)
    }

}
