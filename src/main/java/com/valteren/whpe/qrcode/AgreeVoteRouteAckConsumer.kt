/*
 * Forwards every Ack it receives to the wrapped emitter as the next item, unchanged.
 */
package com.valteren.whpe.qrcode

import com.valteren.whpe.qrcode.bean.ack.Ack
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class AgreeVoteRouteAckConsumer(private val emitter: ObservableEmitter<Ack>) :  Consumer<Ack> {
    override fun accept(t: Ack){
        emitter.onNext(t)
    }

}
