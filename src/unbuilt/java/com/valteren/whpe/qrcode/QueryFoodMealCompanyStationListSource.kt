/*
 * Turns the queryFoodMealList call into an Observable source of JSON text: each subscription sends
 * the stored body, serializes every reply with the request's Gson and emits the resulting string.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.NetExceptionHandle
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class QueryFoodMealCompanyStationListSource(private val request: QrcodeRequest, private val jsonObject: JsonObject) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        request.service.queryFoodMealList(jsonObject)
            .subscribe(
                {
                    emitter.onNext(request.mGson.toJson(it))
                },
                {
                    // Failures go to a fresh NetExceptionHandle along with this emitter.
                    NetExceptionHandle<String>().handle(emitter, it)
                }
            )
    }

}
