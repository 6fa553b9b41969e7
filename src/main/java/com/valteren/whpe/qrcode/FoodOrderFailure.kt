/*
 * Passes any upstream Throwable, together with the String emitter it was built with, to a fresh
 * NetExceptionHandle on each accept call.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class FoodOrderFailure(private val emitter: ObservableEmitter<String>) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        NetExceptionHandle<String>().handle(emitter, e)
    }
}
