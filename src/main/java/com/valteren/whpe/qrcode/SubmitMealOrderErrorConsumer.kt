/*
 * Sends each Throwable to a new String-typed NetExceptionHandle, since SubmitMealOrderOnSubscribe
 * feeds a stream of JSON strings.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * 错误消费者（交给NetExceptionHandle处理）
 */
internal class SubmitMealOrderErrorConsumer<T>(private val emitter: ObservableEmitter<String>) :
    Consumer<Throwable> {
    override fun accept(e: Throwable) {
        NetExceptionHandle<String>().handle(emitter, e)
    }
}
