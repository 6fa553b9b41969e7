/*
 * Declares the three form-encoded POST calls that Retrofit turns into requests relative to the
 * base URL: the identity check, the refund query and the balance refund. Each one sends the card
 * number in the same form field; idVerify adds the id and refund adds the bank card number.
 */
package com.valteren.whpe.seniorscardrefund

import com.valteren.whpe.seniorscardrefund.bean.QueryRefundAck
import com.valteren.whpe.seniorscardrefund.bean.StatusAck

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SeniorsCardRefundService {

    @POST("cardManage-validSfxx.action")
    @FormUrlEncoded
    fun idVerify( @Field("keywords.fxkh") cardno:String,
                  @Field("keywords.sfzh") id :String) :Observable<StatusAck>

    @POST("cardManage-query.action")
    @FormUrlEncoded
    fun queryRefund(@Field("keywords.fxkh") cardno:String) :Observable<QueryRefundAck>

    @POST("cardManage-retreatBalance.action")
    @FormUrlEncoded
    fun refund(@Field("keywords.fxkh") cardno:String,
                              @Field("keywords.yhkh") bankCardNo :String) :Observable<StatusAck>
}
