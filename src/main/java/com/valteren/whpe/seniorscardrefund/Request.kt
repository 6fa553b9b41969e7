/*
 * Wraps a Retrofit client for the card refund endpoints and chains the identity check and the
 * refund query into one result. The constructor builds the OkHttp client and the service proxy
 * once. getInstance keeps a single shared Request, so later callers reuse the first base URL.
 * queryRefundByCard subscribes to idVerify and, only if that succeeds, to queryRefund, then folds
 * both answers into one QueryBean.
 */
package com.valteren.whpe.seniorscardrefund

import com.google.gson.Gson
import com.valteren.whpe.seniorscardrefund.bean.CardInfo
import com.valteren.whpe.seniorscardrefund.bean.QueryBean
import com.valteren.whpe.seniorscardrefund.bean.QueryRefundAck
import com.valteren.whpe.seniorscardrefund.bean.StatusAck

import io.reactivex.Observable

import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The base URL must end with a slash or Retrofit rejects it; the service paths are resolved
 * relative to it.
 */
class Request private constructor(var baseurl: String = "http://192.168.3.33:8080/GJCard/cardManage/") {

    private val service : SeniorsCardRefundService

    init{
        // The same timeout, in seconds, applies to connect, read and write; BASIC logging records
        // only the request and response lines.
        val client = OkHttpClient.Builder()
                        .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                        .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                        .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                        .addNetworkInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                        .build()
        service = Retrofit.Builder()
                        .baseUrl(baseurl)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(SeniorsCardRefundService::class.java)
    }

    internal fun identityVerify(publishCardNo: String,
                                id : String): Observable<StatusAck> {
        return service.idVerify(publishCardNo,id)
    }

    internal fun queryRefund(publishCardNo: String) :Observable<QueryRefundAck> {
        return service.queryRefund(publishCardNo)
    }

    fun refund(publishCardNo: String,
               bankCardNo : String):Observable<StatusAck> {
        return service.refund(publishCardNo,bankCardNo)
    }

    // Verifies the card holder's identity first, then queries the refundable balance
    fun queryRefundByCard(publishCardNo: String,
                          id : String) :Observable<QueryBean> {
        // One QueryBean per call, filled by whichever branch finishes and emitted once just before
        // completion.
        val dest = QueryBean()
        // Nothing is sent until the returned Observable is subscribed, and each subscription
        // starts a fresh verify-then-query chain.
        return Observable.create { emitter ->
            identityVerify(publishCardNo,id).subscribe({
                ack ->
                    if(ack?.success ?: false){
                        queryRefund(publishCardNo).subscribe(
                                {
                                    resp ->
                                    val cardInfo = resp?.cardInfo ?: CardInfo()
                                    // Only the value 1 means the card was already refunded; that
                                    // result is still marked successful but carries no balance
                                    // fields.
                                    if(cardInfo.isRefunded==1){
                                        dest.desc = "当前卡号已经退过余额,不允许重复退款"
                                        dest.isRefunded = true
                                        dest.isSuccess = true
                                        emitter.onNext(dest)
                                        emitter.onComplete()
                                    }else{
                                        dest.isSuccess = true
                                        dest.desc = "查询成功"
                                        dest.isRefunded = false
                                        dest.id = cardInfo.id
                                        dest.publishCardNo = cardInfo.publishCardNo
                                        dest.name = cardInfo.name
                                        // The amount is scaled by 100 and rounded to an integer,
                                        // not truncated: 12.34 becomes 1233.999… after scaling, so
                                        // rounding gives 1234 rather than 1233. A missing amount
                                        // gives 0.
                                        dest.refundMoney = ((resp?.refundMoney ?: 0.00) * 100).roundToInt()

                                        val chargeRecordList = resp?.chargeRecordList ?: arrayListOf()
                                        if(!chargeRecordList.isEmpty()){
                                            // Only the first record is used, and each balance is
                                            // scaled and rounded on its own: a total of 50.00 and
                                            // a charge of 30.00 give 5000 - 3000 = 2000. An empty
                                            // list leaves this field unset.
                                            dest.deductionLargessMoney = ((chargeRecordList.first().totalBalance * 100)).roundToInt() - ((chargeRecordList.first().chargeBalance * 100)).roundToInt()
                                        }
                                        emitter.onNext(dest)
                                        emitter.onComplete()
                                    }
                                },
                                {
                                    err ->
                                    emitter.onError(err)
                                }
                        )
                    }else{
                        // The server's message is passed to the caller, with a fixed fallback when
                        // it is absent.
                        val message = ack?.message ?: "请求失败"
                        dest.desc = message
                        dest.isSuccess = false
                        emitter.onNext(dest)
                        emitter.onComplete()
                    }
            },{
                // A network or parse error from either call ends the stream with that error
                // instead of emitting a QueryBean.
                err ->
                emitter.onError(err)
            })

        }
    }


    companion object {

        private var defaulturl = "http://192.168.3.33:8080/GJCard/cardManage/"
        private var TIMEOUT = 20L
        private var mInstance : Request? = null

        /**
         * Double-checked creation: the url argument is used only by the first call, and later
         * calls return the existing instance whatever url they pass.
         */
        fun getInstance(url :String): Request {
            if(mInstance == null){
                synchronized(this){
                    if(mInstance == null){
                        mInstance = Request(url)
                    }
                }
            }
            return mInstance!!
        }

        @JvmStatic
        fun main(args: Array<String>) {
            // Runs one query against the default URL and prints either the result as JSON or the
            // error message.
            getInstance(defaulturl).queryRefundByCard("5070000000000001","110101195001010011").subscribe(
                    {
                        println("--> 查询可退余额应答 = ${Gson().toJson(it)}")
                    },
                    {
                        println("--> 查询可退余额异常 error = ${it.message}")
                    }
            )
        }
    }

}
