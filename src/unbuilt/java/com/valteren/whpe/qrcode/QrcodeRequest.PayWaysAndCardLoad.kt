/*
 * Builds signed requests for pay-way binding, refunds, version checks, pass-through calls and card
 * top-ups, and returns each one as an RxJava Observable. Every public method follows the same
 * steps: set the command type on the caller's Head, turn the body into a JSON tree, sign it with
 * priKey, then pack head, data and sign as three string properties of one JsonObject. Some methods
 * hand that object, with this instance, to a subscribe class. Others call service.cpuCard inside
 * Observable.create and send the result to Next and Error handlers. initQrcodeRequest must run
 * before getInstance.
 */
package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.CardAmountCircleExceptionRotationAckBody
import com.valteren.whpe.qrcode.bean.ack.UnifiedOrderAckBody
import com.valteren.whpe.qrcode.bean.request.BindUnBindPayWayRequestBody
import com.valteren.whpe.qrcode.bean.request.BleChargeAckCallbackRequestBody
import com.valteren.whpe.qrcode.bean.request.CardAmountCircleConfirmRequestBody
import com.valteren.whpe.qrcode.bean.request.CardAmountCircleExceptionRotationRequestBody
import com.valteren.whpe.qrcode.bean.request.CardAmountCircleRequestBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.MTHtmlRequestBody
import com.valteren.whpe.qrcode.bean.request.OrderQueryRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryCardOrderRequestBody
import com.valteren.whpe.qrcode.bean.request.RefundRequestBody
import com.valteren.whpe.qrcode.bean.request.Request
import com.valteren.whpe.qrcode.bean.request.TransparentRequestBody
import com.valteren.whpe.qrcode.bean.request.UnifiedOrderRequestBody

import io.reactivex.Observable
import java.util.UUID
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

// Builds a signed request for each QR-code payment operation and returns it as an observable.
class QrcodeRequest private constructor() {

    /**
     * Key passed to generateSign for every request, so changing it changes the sign value of all
     * commands.
     */
    private var priKey = "YOUR_PRIVATE_KEY"
    private var FORTEST = false


    /**
     * One Gson instance serves two jobs: building each body's JSON tree and writing head and data
     * as strings.
     */
    private val mGson = Gson()

    /**
     * Built once per instance. The base URL comes from the system property qrcode.server when it
     * is set, otherwise from the fallback. The RxJava2 adapter lets service methods such as
     * cpuCard return Observables that can be subscribed to directly.
     */
    internal val service: QrcodeService = Retrofit.Builder()
            .baseUrl(System.getProperty("qrcode.server") ?: "https://qrcode.example/AppServerWhpe/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(QrcodeService::class.java)

    companion object {

        lateinit var host: String

        // Reading this through getInstance before initQrcodeRequest has run throws
        // UninitializedPropertyAccessException. Calling initQrcodeRequest again replaces the
        // instance and builds a new Retrofit service.
        private lateinit var instance: QrcodeRequest

        fun initQrcodeRequest() {

            instance = QrcodeRequest()
        }

        fun getInstance(): QrcodeRequest {
            return instance
        }
        
    }


    /**
     * request.head is the caller's own Head object, so setting cmdType overwrites it there too. A
     * Head reused across calls keeps whatever command type was set last.
     */
    fun bindOrUnbindPayWay(head: Head, body: BindUnBindPayWayRequestBody): Observable<String> {

        val request = Request()

        request.head = head
        request.head.cmdType = "operateUserPayWay"

        request.data = mGson.toJsonTree(body).asJsonObject

        // The sign is generated only after cmdType and data are assigned, so whatever generateSign
        // reads from the request is already final.
        request.sign = request.generateSign(priKey)
        val paramsJson = JsonObject()
        // head and data are added as JSON strings, not nested objects. For example, data {"a":1}
        // is sent as "data":"{\"a\":1}".
        paramsJson.addProperty("head", mGson.toJson(request.head))
        paramsJson.addProperty("data", mGson.toJson(request.data))
        paramsJson.addProperty("sign", request.sign)

        // The subscribe class gets this instance and the packed parameters. Its work starts when
        // the returned Observable is subscribed.
        return Observable.create(BindOrUnbindPayWaySubscribe(this, paramsJson))

    }

    /**
     * Same steps as bindOrUnbindPayWay, but with the refund command type and its own subscribe
     * class.
     */
    fun refund(head: Head, body: RefundRequestBody): Observable<String> {

        val request = Request()

        request.head = head
        request.head.cmdType = "rebackDeposit"

        request.data = mGson.toJsonTree(body).asJsonObject

        request.sign = request.generateSign(priKey)
        val paramsJson = JsonObject()
        paramsJson.addProperty("head", mGson.toJson(request.head))
        paramsJson.addProperty("data", mGson.toJson(request.data))
        paramsJson.addProperty("sign", request.sign)

        return Observable.create(RefundSubscribe(this, paramsJson))
    }

    /**
     * Takes no body from the caller. The data holds only a fresh random requestNo, so two calls
     * never sign the same data.
     */
    fun versionCheck(head: Head): Observable<String> {

        val request = Request()

        request.head = head
        request.head.cmdType = "versionCheck"

        val body = JsonObject()
        body.addProperty("requestNo", UUID.randomUUID().toString())

        // Converting a JsonObject with toJsonTree gives back an equal tree, so this path matches
        // the bean-based methods.
        request.data = mGson.toJsonTree(body).asJsonObject

        request.sign = request.generateSign(priKey)
        val paramsJson = JsonObject()
        paramsJson.addProperty("head", mGson.toJson(request.head))
        paramsJson.addProperty("data", mGson.toJson(request.data))
        paramsJson.addProperty("sign", request.sign)

        return Observable.create(VersionCheckSubscribe(this, paramsJson))
    }

    /**
     * Uses the same head, data and sign packing, sent under the mtHtmlBackUrl command type.
     */
    fun meiTuanHtml(head: Head, body: MTHtmlRequestBody): Observable<String> {

        val request = Request()

        request.head = head
        request.head.cmdType = "mtHtmlBackUrl"

        request.data = mGson.toJsonTree(body).asJsonObject

        request.sign = request.generateSign(priKey)
        val paramsJson = JsonObject()
        paramsJson.addProperty("head", mGson.toJson(request.head))
        paramsJson.addProperty("data", mGson.toJson(request.data))
        paramsJson.addProperty("sign", request.sign)

        return Observable.create(MeiTuanHtmlSubscribe(this, paramsJson))
    }

    fun transparent(head: Head, body: TransparentRequestBody): Observable<String> {

        val request = Request()

        request.head = head
        request.head.cmdType = "passThrough"

        request.data = mGson.toJsonTree(body).asJsonObject

        request.sign = request.generateSign(priKey)
        val paramsJson = JsonObject()
        paramsJson.addProperty("head", mGson.toJson(request.head))
        paramsJson.addProperty("data", mGson.toJson(request.data))
        paramsJson.addProperty("sign", request.sign)

        return Observable.create(TransparentSubscribe(this, paramsJson))
    }

    /**
     * Identical to transparent except for the command type, passThroughFree instead of
     * passThrough. Both take the same body type.
     */
    fun transparentWithoutLogin(head: Head, body: TransparentRequestBody): Observable<String> {

        val request = Request()

        request.head = head
        request.head.cmdType = "passThroughFree"

        request.data = mGson.toJsonTree(body).asJsonObject

        request.sign = request.generateSign(priKey)
        val paramsJson = JsonObject()
        paramsJson.addProperty("head", mGson.toJson(request.head))
        paramsJson.addProperty("data", mGson.toJson(request.data))
        paramsJson.addProperty("sign", request.sign)

        return Observable.create(TransparentWithoutLoginSubscribe(this, paramsJson))
    }

    /**
     * The cpuCard call runs again each time the returned Observable is subscribed.
     * QueryCardOrderNext and QueryCardOrderError receive the outer emitter and decide what the
     * caller sees.
     */
    fun queryCardOrder(head: Head, body: QueryCardOrderRequestBody): Observable<Ack> {

        val request = Request()

        request.head = head
        request.head.cmdType = "querySupplementOrder"

        request.data = mGson.toJsonTree(body).asJsonObject

        request.sign = request.generateSign(priKey)
        val paramsJson = JsonObject()
        paramsJson.addProperty("head", mGson.toJson(request.head))
        paramsJson.addProperty("data", mGson.toJson(request.data))
        paramsJson.addProperty("sign", request.sign)

        return Observable.create {

            service.cpuCard(paramsJson)
                    .subscribe(QueryCardOrderNext(it), QueryCardOrderError(it))
        }

    }


    /**
     * Posts to the same cpuCard endpoint as the query above. The only difference the server sees
     * is the cmdType in the head, here cpuSupplement.
     */
    fun cardAmountCircleRequest(head: Head, body: CardAmountCircleRequestBody): Observable<Ack> {
        val request = Request()

        request.head = head
        request.head.cmdType = "cpuSupplement"

        request.data = mGson.toJsonTree(body).asJsonObject

        request.sign = request.generateSign(priKey)
        val paramsJson = JsonObject()
        paramsJson.addProperty("head", mGson.toJson(request.head))
        paramsJson.addProperty("data", mGson.toJson(request.data))
        paramsJson.addProperty("sign", request.sign)

        return Observable.create {

            service.cpuCard(paramsJson)
                    .subscribe(CardAmountCircleNext(it), CardAmountCircleError(it))
        }
    }


    /**
     * Result type is Boolean, so CpuAmountCircleConfirmNext must reduce the server reply to one
     * value for the emitter.
     */
    fun cpuAmountCircleConfirm(head: Head, body: CardAmountCircleConfirmRequestBody): Observable<Boolean> {
        val request = Request()

        request.head = head
        request.head.cmdType = "cpuResultMakeSure"

        request.data = mGson.toJsonTree(body).asJsonObject

        request.sign = request.generateSign(priKey)
        val paramsJson = JsonObject()
        paramsJson.addProperty("head", mGson.toJson(request.head))
        paramsJson.addProperty("data", mGson.toJson(request.data))
        paramsJson.addProperty("sign", request.sign)

        return Observable.create {

            service.cpuCard(paramsJson)
                    .subscribe(CpuAmountCircleConfirmNext(it), CpuAmountCircleConfirmError(it))
        }
    }



    /**
     * Unlike the other cpuCard commands, this one goes through a subscribe class, which also gets
     * this instance. The result is a typed rotation ack body rather than a plain Ack.
     */
    fun cardAmountCircleExceptionRatation(head: Head, body: CardAmountCircleExceptionRotationRequestBody): Observable<CardAmountCircleExceptionRotationAckBody> {
        val request = Request()

        request.head = head
        request.head.cmdType = "cpuExceptionBack"

        request.data = mGson.toJsonTree(body).asJsonObject

        request.sign = request.generateSign(priKey)
        val paramsJson = JsonObject()
        paramsJson.addProperty("head", mGson.toJson(request.head))
        paramsJson.addProperty("data", mGson.toJson(request.data))
        paramsJson.addProperty("sign", request.sign)

        return Observable.create(CardAmountCircleExceptionRatationSubscribe(this, paramsJson))
    }

    /**
     * Sends the charge result through cpuCard. ChargeResultNext and ChargeResultError carry the
     * reply or failure to the outer emitter.
     */
    fun chargeResultCallBack(head: Head, body: BleChargeAckCallbackRequestBody): Observable<Ack> {
        val request = Request()

        request.head = head
        request.head.cmdType = "bluetoolthRsultConfirm"

        request.data = mGson.toJsonTree(body).asJsonObject

        request.sign = request.generateSign(priKey)
        val paramsJson = JsonObject()
        paramsJson.addProperty("head", mGson.toJson(request.head))
        paramsJson.addProperty("data", mGson.toJson(request.data))
        paramsJson.addProperty("sign", request.sign)

        return Observable.create {

            service.cpuCard(paramsJson)
                    .subscribe(ChargeResultNext(it), ChargeResultError(it))
        }
    }

}
