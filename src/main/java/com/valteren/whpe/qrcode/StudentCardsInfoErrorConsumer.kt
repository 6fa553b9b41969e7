package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * Ack is a type parameter here, not the bean class; errors go to NetExceptionHandle.
 */
class StudentCardsInfoErrorConsumer<Ack>(private val emitter: ObservableEmitter<Ack>) : Consumer<Throwable>{
    override fun accept(e: Throwable) {
        NetExceptionHandle<Ack>().handle(emitter,e)
    }
}
