/*
 * Error consumer that passes every throwable and the emitter it holds to a newly created
 * NetExceptionHandle to handle.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class QrcodeRequestTeamOrderError(private val emitter: ObservableEmitter<Any>) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        NetExceptionHandle<Any>().handle(emitter, throwable)
    }
}
