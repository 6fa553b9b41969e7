/*
 * Wraps the cpuCard call as an observable of CardAmountCircleExceptionRotationAckBody rather than
 * String. Subscribing sends the stored JSON, and replies reach the ack consumer, which receives
 * this instance and the typed emitter. Failures reach the matching error consumer.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.CardAmountCircleExceptionRotationAckBody
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class CardAmountCircleExceptionRatationOnSubscribe(
    val request: QrcodeRequest,
    private val jsonObject: JsonObject
) : ObservableOnSubscribe<CardAmountCircleExceptionRotationAckBody> {
    override fun subscribe(emitter: ObservableEmitter<CardAmountCircleExceptionRotationAckBody>) {
        request.service.cpuCard(jsonObject)
            .subscribe(
                CardAmountCircleExceptionRatationAckConsumer(this,emitter),
                CardAmountCircleExceptionRatationErrorConsumer(emitter))
    }

}
