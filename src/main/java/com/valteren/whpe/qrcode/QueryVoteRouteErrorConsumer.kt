/*
 * Hands every Throwable, along with the emitter, to a fresh NetExceptionHandle instance built for
 * that single error.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * 错误消费者（交给NetExceptionHandle处理）
 */
internal class QueryVoteRouteErrorConsumer<T>(private val emitter: ObservableEmitter<Any>) :
    Consumer<Throwable> {
    override fun accept(e: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, e)
    }
}
