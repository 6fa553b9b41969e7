/*
 * On subscription, calls request.service.queryFoodMealList with jsonObject; FoodOrderSuccess turns
 * each Ack into a JSON String for the emitter, and FoodOrderFailure handles errors.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class FoodOrderSubscribe(val request: QrcodeRequest, val jsonObject: JsonObject) : ObservableOnSubscribe<String> {

    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.queryFoodMealList(jsonObject)
                .subscribe(FoodOrderSuccess(this, emitter), FoodOrderFailure(emitter))
    }
}
