/*
 * Declares the Retrofit endpoints the app calls. Each method sends one POST and returns a cold
 * Observable, so no request goes out until something subscribes. All but one send the caller's
 * Gson JsonObject as the body and expect the Retrofit converter to parse the reply into Ack.
 * Several methods share a path and differ only in the JSON the caller builds, so the body, not the
 * method name, decides what the server does.
 */
package com.valteren.whpe.qrcode

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface QrcodeService {

    /**
     * 自定义公交线路
     */
    @POST("com/prinolix/customBus")
    fun customBus(@Body jsonObject: JsonObject): Observable<Ack>

    /**
     * news and getNewsTitle post to the same path, so any difference between them comes only from
     * the body passed in.
     */
    @POST("com/prinolix/newsContent")
    fun news(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/newsContent")
    fun getNewsTitle(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/suggest")
    fun suggest(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/pay")
    fun pay(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/faceRecognition")
    fun faceService(@Body jsonObject: JsonObject): Observable<Ack>

    /**
     * Shares its path with queryFoodMealDetail below, which writes that path with a leading slash.
     */
    @POST("com/prinolix/custom")
    fun queryFoodMealList(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/customBus")
    fun bus(@Body jsonObject: JsonObject): Observable<Ack>

    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of appending
     * it to the base URL's path, so it reaches the same endpoint as queryFoodMealList only when
     * the base URL has no path of its own.
     */
    @POST("/com/prinolix/custom")
    fun queryFoodMealDetail(@Body jsonObject: JsonObject): Observable<Ack>

    /**
     * Seven methods here post to faceCardInfo, so the body must carry whatever tells these
     * operations apart.
     */
    @POST("com/prinolix/faceCardInfo")
    fun infoRegisterFace(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/faceCardInfo")
    fun unRegisterFace(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/faceCardInfo")
    fun queryFaceInfoV2(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/card")
    fun cardService(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/refund/createRefundOrder")
    fun applyRefund(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/card")
    fun cpuCard(@Body jsonObject: JsonObject): Observable<Ack>

    /**
     * Unlike the rest, this sends merchantOrderNo as a form-encoded field and returns the raw
     * ResponseBody unparsed, leaving the caller to read and close it.
     */
    @POST("com/prinolix/export")
    @FormUrlEncoded
    fun exportInsurancePolicy(@Field("merchantOrderNo") merchantOrderNo: String): Observable<ResponseBody>

    @POST("com/prinolix/qrcode")
    fun qrcodeService(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/refund/queryRefundOrder")
    fun getRefundRecord(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/inviteCode")
    fun inviteCode(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/faceCardInfo")
    fun getStudentCardsInfo(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/faceCardInfo")
    fun studentChargeRecord(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/faceCardInfo")
    fun faceinfoChange(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/pay")
    fun studentChargeMoneyList(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/faceCardInfo")
    fun studentChargeRefund(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/card")
    fun chargeHistory(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/realTimeBus")
    fun timeBusService(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/functionModel")
    fun meiTuanHtml(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/baseInfo")
    fun baseService(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/monthtimescard/detail")
    fun getMonthCardUsageInfo(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/monthtimescard/config")
    fun getMonthCardParam(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/monthtimescard/pullcode")
    fun monthCardPullQrCode(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/monthtimescard/pay")
    fun monthCardPay(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/monthtimescard/queryRecord")
    fun getMonthCardRechargeRecord(@Body jsonObject: JsonObject): Observable<Ack>

    @POST("com/prinolix/monthtimescard/refund")
    fun monthCardApplyRefund(@Body jsonObject: JsonObject): Observable<Ack>
}
