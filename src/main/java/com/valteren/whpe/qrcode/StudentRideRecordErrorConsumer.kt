/*
 * Delegates every error, with the emitter, to a NetExceptionHandle that is freshly instantiated
 * for each Throwable it handles.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * 错误消费者（交给NetExceptionHandle处理）
 */
internal class StudentRideRecordErrorConsumer<T>(private val emitter: ObservableEmitter<Any>) :
    Consumer<Throwable> {
    override fun accept(e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }
}
