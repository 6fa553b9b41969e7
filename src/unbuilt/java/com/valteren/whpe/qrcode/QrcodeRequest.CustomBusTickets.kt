/*
 * Builds signed requests for a ticketing and card server and exposes each one as an RxJava
 * observable. Every public method follows the same path: it puts the caller's Head and a
 * Gson-converted body into a fresh Request, sets a command type where one applies, signs it with
 * priKey, flattens head, data and sign into a JsonObject, and defers the Retrofit call until
 * subscription. The only shared state is priKey, the Gson instance and the Retrofit service, and
 * no method reassigns them. Each command has its own ack and error consumer pair, and both are
 * handed the outer emitter.
 */
package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.MonthCardPayAckBody
import com.valteren.whpe.qrcode.bean.request.AgreeVoteRouteBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.LockTicketBody
import com.valteren.whpe.qrcode.bean.request.QueryRouteRunListBody
import com.valteren.whpe.qrcode.bean.request.QueryRunDateListBody
import com.valteren.whpe.qrcode.bean.request.QueryUserTicketListBody
import com.valteren.whpe.qrcode.bean.request.RefundTicketBody
import com.valteren.whpe.qrcode.bean.request.Request
import com.valteren.whpe.qrcode.bean.request.ShowTicketBody
import com.valteren.whpe.qrcode.bean.request.UnLockTicketBody

import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Request methods that build a signed payload and wrap the matching
 * service call in an observable.
 */
class QrcodeRequest {
    /**
     * Every request method signs with it; the key setting replaces the placeholder.
     */
    private var priKey: String = System.getProperty("qrcode.key") ?: "DEFAULT_PRIVATE_KEY_PLACEHOLDER"
    /**
     * One Gson instance serves both conversions in every method: it turns the body into a JSON
     * tree, and it turns head and data back into JSON strings for the post body.
     */
    internal val mGson = Gson()

    /**
     * Built once per QrcodeRequest from the qrcode.server system property or a fallback. Retrofit
     * rejects a base URL that does not end in a slash, so a property value must keep that ending.
     * The Gson converter and the RxJava 2 call adapter let the service methods return subscribable
     * results.
     */
    internal val service: QrcodeService = Retrofit.Builder()
            .baseUrl(System.getProperty("qrcode.server") ?: "https://qrcode.example/AppServerWhpe/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(QrcodeService::class.java)

    fun queryRouteRunList(head: Head, body: QueryRouteRunListBody): Observable<Ack>{
        // A new Request is made on each call, so concurrent calls on one QrcodeRequest do not
        // share request state.
        val request = Request()

        //赋值
        request.head = head
        // cmdType is written through request.head before signing, so the command name is already
        // in place when generateSign runs.
        request.head.cmdType = "queryRouteRunList"
        // asJsonObject requires the body to serialize to a JSON object. A body that becomes a
        // primitive or an array makes it throw IllegalStateException here, before any observable
        // is returned.
        request.data = mGson.toJsonTree(body).asJsonObject

        //生成签名
        request.sign = request.generateSign(priKey)

        //生成post的参数json
        val postJson = JsonObject()
        // addProperty with a String stores head as a JSON string, not as a nested object. For
        // example, a head holding only cmdType queryRouteRunList is posted as
        // "head":"{\"cmdType\":\"queryRouteRunList\"}".
        postJson.addProperty("head", mGson.toJson(request.head))
        // data is flattened the same way, so a body that serializes to {"a":1} travels as
        // "data":"{\"a\":1}".
        postJson.addProperty("data", mGson.toJson(request.data))
        // sign goes in unchanged beside the two strings, so the post body has exactly the three
        // properties head, data and sign.
        postJson.addProperty("sign", request.sign)

        // Observable.create defers the network call. Nothing is sent until subscription, and each
        // subscriber triggers a separate customBus call with the same prebuilt postJson.
        return Observable.create{ observer ->
            service.customBus(postJson)
                    .subscribe(QueryRouteRunListAckConsumer(observer),QueryRouteRunListErrorConsumer(observer))
        }
    }

    /**
     * Uses the same build, sign and post sequence as queryRouteRunList, with cmdType lockTicket on
     * the customBus endpoint.
     */
    fun lockTicket(head: Head, body: LockTicketBody): Observable<Ack>{
        val request = Request()

        //赋值
        request.head = head
        request.head.cmdType = "lockTicket"
        request.data = mGson.toJsonTree(body).asJsonObject

        //生成签名
        request.sign = request.generateSign(priKey)

        //生成post的参数json
        val postJson = JsonObject()
        postJson.addProperty("head", mGson.toJson(request.head))
        postJson.addProperty("data", mGson.toJson(request.data))
        postJson.addProperty("sign", request.sign)

        // Resubscribing, for example through a retry operator, posts the same signed lock request
        // again.
        return Observable.create{ observer ->
            service.customBus(postJson)
                    .subscribe(LockTicketAckConsumer(observer),LockTicketErrorConsumer(observer))
        }
    }

    /**
     * Uses the same sequence with cmdType unLockTicket on the customBus endpoint.
     */
    fun unLockTicket(head: Head, body: UnLockTicketBody): Observable<Ack>{
        val request = Request()

        //赋值
        request.head = head
        request.head.cmdType = "unLockTicket"
        request.data = mGson.toJsonTree(body).asJsonObject

        //生成签名
        request.sign = request.generateSign(priKey)

        //生成post的参数json
        val postJson = JsonObject()
        postJson.addProperty("head", mGson.toJson(request.head))
        postJson.addProperty("data", mGson.toJson(request.data))
        postJson.addProperty("sign", request.sign)

        return Observable.create{ observer ->
            service.customBus(postJson)
                    .subscribe(UnLockTicketAckConsumer(observer),UnLockTicketErrorConsumer(observer))
        }
    }

    /**
     * Uses the same sequence with cmdType queryUserTicketList on the customBus endpoint.
     */
    fun queryUserTicketList(head: Head, body: QueryUserTicketListBody): Observable<Ack>{
        val request = Request()

        //赋值
        request.head = head
        request.head.cmdType = "queryUserTicketList"
        request.data = mGson.toJsonTree(body).asJsonObject

        //生成签名
        request.sign = request.generateSign(priKey)

        //生成post的参数json
        val postJson = JsonObject()
        postJson.addProperty("head", mGson.toJson(request.head))
        postJson.addProperty("data", mGson.toJson(request.data))
        postJson.addProperty("sign", request.sign)

        return Observable.create{ observer ->
            service.customBus(postJson)
                    .subscribe(QueryUserTicketListAckConsumer(observer),QueryUserTicketListErrorConsumer(observer))
        }
    }

    /**
     * Uses the same sequence with cmdType refundTicket on the customBus endpoint.
     */
    fun refundTicket(head: Head, body: RefundTicketBody): Observable<Ack>{
        val request = Request()

        //赋值
        request.head = head
        request.head.cmdType = "refundTicket"
        request.data = mGson.toJsonTree(body).asJsonObject

        //生成签名
        request.sign = request.generateSign(priKey)

        //生成post的参数json
        val postJson = JsonObject()
        postJson.addProperty("head", mGson.toJson(request.head))
        postJson.addProperty("data", mGson.toJson(request.data))
        postJson.addProperty("sign", request.sign)

        // Each subscription sends the refund post again with an identical head, data and sign.
        return Observable.create{ observer ->
            service.customBus(postJson)
                    .subscribe(RefundTicketAckConsumer(observer),RefundTicketErrorConsumer(observer))
        }
    }

    /**
     * Uses the same sequence with cmdType showTicket on the customBus endpoint.
     */
    fun showTicket(head: Head, body: ShowTicketBody): Observable<Ack>{
        val request = Request()

        //赋值
        request.head = head
        request.head.cmdType = "showTicket"
        request.data = mGson.toJsonTree(body).asJsonObject

        //生成签名
        request.sign = request.generateSign(priKey)

        //生成post的参数json
        val postJson = JsonObject()
        postJson.addProperty("head", mGson.toJson(request.head))
        postJson.addProperty("data", mGson.toJson(request.data))
        postJson.addProperty("sign", request.sign)

        return Observable.create{ observer ->
            service.customBus(postJson)
                    .subscribe(ShowTicketAckConsumer(observer),ShowTicketErrorConsumer(observer))
        }
    }

    /**
     * Uses the same sequence with cmdType agreeVoteRoute on the customBus endpoint.
     */
    fun agreeVoteRoute(head: Head, body: AgreeVoteRouteBody): Observable<Ack>{
        val request = Request()

        //赋值
        request.head = head
        request.head.cmdType = "agreeVoteRoute"
        request.data = mGson.toJsonTree(body).asJsonObject

        //生成签名
        request.sign = request.generateSign(priKey)

        //生成post的参数json
        val postJson = JsonObject()
        postJson.addProperty("head", mGson.toJson(request.head))
        postJson.addProperty("data", mGson.toJson(request.data))
        postJson.addProperty("sign", request.sign)

        return Observable.create{ observer ->
            service.customBus(postJson)
                    .subscribe(AgreeVoteRouteAckConsumer(observer),AgreeVoteRouteErrorConsumer(observer))
        }
    }

    /**
     * Uses the same sequence with cmdType queryRunDateList on the customBus endpoint.
     */
    fun queryRunDateList(head: Head, body: QueryRunDateListBody): Observable<Ack>{
        val request = Request()

        //赋值
        request.head = head
        request.head.cmdType = "queryRunDateList"
        request.data = mGson.toJsonTree(body).asJsonObject

        //生成签名
        request.sign = request.generateSign(priKey)

        //生成post的参数json
        val postJson = JsonObject()
        postJson.addProperty("head", mGson.toJson(request.head))
        postJson.addProperty("data", mGson.toJson(request.data))
        postJson.addProperty("sign", request.sign)

        return Observable.create{ observer ->
            service.customBus(postJson)
                    .subscribe(QueryRunDateListAckConsumer(observer),QueryRunDateListErrorConsumer(observer))
        }
    }

    /**
     * Posts to the cardService endpoint rather than customBus. The command name sent is cardType,
     * not the method name.
     */
    fun queryCardTypeList(head: Head, body : Any): Observable<Ack>{
        val request = Request()

        //赋值
        request.head = head
        request.head.cmdType = "cardType"
        // Because body is typed Any, a String or a List compiles but fails at asJsonObject. Only
        // objects that Gson serializes to a JSON object get past this line.
        request.data = mGson.toJsonTree(body).asJsonObject

        //生成签名
        request.sign = request.generateSign(priKey)

        //生成post的参数json
        val postJson = JsonObject()
        postJson.addProperty("head", mGson.toJson(request.head))
        postJson.addProperty("data", mGson.toJson(request.data))
        postJson.addProperty("sign", request.sign)

        return Observable.create{ observer ->
            service.cardService(postJson)
                    .subscribe(QueryCardTypeListAckConsumer(observer),QueryCardTypeListErrorConsumer(observer))
        }
    }

    /**
     * Uses the same sequence as queryCardTypeList on the cardService endpoint, with cmdType
     * userCardQuery and the same rule that body must serialize to a JSON object.
     */
    fun userCardQuery(head: Head, body : Any): Observable<Ack>{
        val request = Request()

        //赋值
        request.head = head
        request.head.cmdType = "userCardQuery"
        request.data = mGson.toJsonTree(body).asJsonObject

        //生成签名
        request.sign = request.generateSign(priKey)

        //生成post的参数json
        val postJson = JsonObject()
        postJson.addProperty("head", mGson.toJson(request.head))
        postJson.addProperty("data", mGson.toJson(request.data))
        postJson.addProperty("sign", request.sign)

        // The call goes through cardService, so the command type in head is what tells the two
        // card requests apart.
        return Observable.create{ observer ->
            service.cardService(postJson)
                    .subscribe(UserCardQueryAckConsumer(observer),UserCardQueryErrorConsumer(observer))
        }
    }

    /**
     * Takes no body and never assigns cmdType, so the head is posted with whatever cmdType the
     * caller left in it.
     */
    fun getMonthCardParam(head: Head): Observable<Ack>{
        val request = Request()

        //赋值
        request.head = head
        // An empty JsonObject stands in for a body, so data is posted as the string {}.
        request.data = JsonObject()

        //生成签名
        request.sign = request.generateSign(priKey)

        //生成post的参数json
        val postJson = JsonObject()
        postJson.addProperty("head", mGson.toJson(request.head))
        postJson.addProperty("data", mGson.toJson(request.data))
        postJson.addProperty("sign", request.sign)

        return Observable.create{ observer ->
            service.getMonthCardParam(postJson)
                    .subscribe(GetMonthCardParamAckConsumer(observer),GetMonthCardParamErrorConsumer(observer))
        }
    }

    /**
     * Sends the given MonthCardPayAckBody as the request data. Like getMonthCardParam, it leaves
     * cmdType as the caller set it.
     */
    fun monthCardPay(head: Head,body: MonthCardPayAckBody): Observable<Ack>{
        val request = Request()

        //赋值
        request.head = head
        // The same object rule applies: the pay body must serialize to a JSON object or
        // asJsonObject throws before anything is sent.
        request.data = mGson.toJsonTree(body).asJsonObject

        //生成签名
        request.sign = request.generateSign(priKey)

        //生成post的参数json
        val postJson = JsonObject()
        postJson.addProperty("head", mGson.toJson(request.head))
        postJson.addProperty("data", mGson.toJson(request.data))
        postJson.addProperty("sign", request.sign)

        // Posts through the dedicated monthCardPay service method, and a new call is made on every
        // subscription.
        return Observable.create{ observer ->
            service.monthCardPay(postJson)
                    .subscribe(MonthCardPayAckConsumer(observer),MonthCardPayErrorConsumer(observer))
        }
    }


}
