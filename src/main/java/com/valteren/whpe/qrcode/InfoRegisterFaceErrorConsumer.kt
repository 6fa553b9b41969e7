/*
 * Hands any Throwable from the upstream call to NetExceptionHandle, typed String to match the
 * String emitter it wraps.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class InfoRegisterFaceErrorConsumer(private val emitter: ObservableEmitter<String>) : Consumer<Throwable>{
    override fun accept(t: Throwable) {
        NetExceptionHandle<String>().handle(emitter,t)
    }

}
