/*
 * Turns a caller's Head and a typed or raw body into a signed JSON envelope, and exposes the HTTP
 * call as an RxJava Observable. Every public method follows one path: put the head and data into a
 * Request, sometimes set a command type on the head, compute the sign from priKey, then copy head,
 * data and sign into a flat JsonObject. The month-card methods call their own service endpoints
 * and emit the Ack. The food-meal, vote-route and team-order methods all go through the customBus
 * endpoint. The food-meal calls use private ObservableOnSubscribe classes that hold this object
 * weakly, run the call on the io scheduler, deliver on the Android main thread and re-emit each
 * Ack as a JSON string.
 */
package com.valteren.whpe.qrcode

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.MonthCardApplyRefundAckBody
import com.valteren.whpe.qrcode.bean.ack.MonthCardPullQrCodeAckBody
import com.valteren.whpe.qrcode.bean.request.FoodMealCompanyBody
import com.valteren.whpe.qrcode.bean.request.FoodMealCompanyStationBody
import com.valteren.whpe.qrcode.bean.request.FoodMealDetailBody
import com.valteren.whpe.qrcode.bean.request.FoodMealListBody
import com.valteren.whpe.qrcode.bean.request.FoodOrderListBody
import com.valteren.whpe.qrcode.bean.request.FoodOrderSubmitOrderBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.Request
import com.valteren.whpe.qrcode.bean.request.TeamOrderBody

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Builds signed request payloads for month-card, food-meal and custom-bus calls
 * and wraps them in observables.
 */
@SuppressLint("NewApi")
class QrcodeRequest {

    companion object {
        const val TAG = "QrcodeRequest"
    }

    /**
     * Key passed to every generateSign call. It is set in init, so every method signs with
     * whatever value it holds when that method runs.
     */
    private var priKey: String
    private var mContext: Context? = null


    /**
     * Single Gson shared by all request builders. It turns typed bodies into JSON trees and turns
     * head and data into the strings placed in the envelope.
     */
    private val mGson: Gson
    /**
     * Retrofit proxy built once in init. Every method in this class sends its envelope through one
     * of its endpoints.
     */
    private var service: QrcodeService

    init {
        priKey = ""

        // HEADERS level logs the request and response lines and headers but not the bodies.
        val intercept = HttpLoggingInterceptor();
        intercept.level = HttpLoggingInterceptor.Level.HEADERS

        // All three timeouts are 25 seconds. The pool keeps at most 8 idle connections, each for
        // up to 10 seconds. retryOnConnectionFailure lets OkHttp silently retry a request when the
        // connection fails.
        val okHttpClient  = OkHttpClient.Builder()
            .readTimeout(25, TimeUnit.SECONDS)
            .writeTimeout(25, TimeUnit.SECONDS)
            .connectTimeout(25, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .connectionPool(ConnectionPool(8, 10, TimeUnit.SECONDS))
            .addInterceptor(intercept)
            .build()
        val retrofit = try {
            // SimpleXmlConverterFactory parses responses as XML into the declared types.
            // RxJava2CallAdapterFactory lets QrcodeService methods return Observables instead of
            // Calls.
            Retrofit.Builder()
                .baseUrl("http://127.0.0.1")
                .client(okHttpClient)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        } catch (e: Exception) {
            throw e
        }
        // The service is created after the Retrofit instance is built, so every QrcodeService
        // method shares the same OkHttp client and converters.
        service = retrofit.create(QrcodeService::class.java)
        mGson = Gson()
    }

    /**
     * Runs the customBus call for a meal-detail envelope each time the outer Observable is
     * subscribed. Each Ack is forwarded as a JSON string and each error is forwarded unchanged.
     */
    private class QueryFoodOrderDetailSubscribe(qRequest: QrcodeRequest, json:JsonObject) : ObservableOnSubscribe<String> {
        var mJson = json
        /**
         * A weak reference, so a pending subscription does not by itself keep the QrcodeRequest
         * reachable. If it has been collected, get() returns null, the safe-call chain stops, and
         * the emitter never receives any signal.
         */
        private val weakQrcodeRequest: WeakReference<QrcodeRequest> = WeakReference(qRequest)
        override fun subscribe(e: ObservableEmitter<String>) {
            // The inner call runs on the io scheduler and is observed on the main thread. This
            // means the outer emitter is also fed on the main thread, whichever thread the outer
            // subscribe happened on.
            weakQrcodeRequest.get()?.service?.customBus(mJson)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :Observer<Ack> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e1: Throwable) {
                        e.onError(e1)
                    }

                    // Completion of the inner call is not passed to the outer emitter, so
                    // downstream sees only onNext values or an onError.
                    override fun onComplete() {
                    }

                    override fun onNext(content: Ack) {
                        // A fresh Gson is created for every Ack rather than reusing mGson. The
                        // output is the Ack's field-by-field JSON.
                        e.onNext(Gson().toJson(content))
                    }


                })
        }
    }

    /**
     * Same flow as QueryFoodOrderDetailSubscribe, used for meal-list envelopes. It also prints
     * each lifecycle callback to standard output.
     */
    private class QueryFoodMealListSubscribe(qc: QrcodeRequest, json:JsonObject) : ObservableOnSubscribe<String> {
        val weakQc = WeakReference<QrcodeRequest> (qc);
        val mJson = json

        override fun subscribe(emitter: ObservableEmitter<String>) {
            // The envelope in mJson was built and signed before subscription. Subscribing again
            // resends exactly the same payload, including the same sign.
            weakQc.get()?.service?.customBus(mJson)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :Observer<Ack> {
                    override fun onSubscribe(d: Disposable) {
                        println("onSubscribe")
                    }

                    override fun onError(e1: Throwable) {
                        println("onError: $e1");
                        emitter.onError(e1)
                    }

                    // Only printed. The outer emitter is not completed here.
                    override fun onComplete() {
                        println("onComplete")

                    }

                    override fun onNext(content: Ack) {
                        emitter.onNext(Gson().toJson(content))
                    }


                })
        }
    }
    /**
     * Same weak-reference, io-to-main-thread flow, used for company-list envelopes. Each Ack is
     * emitted as JSON text.
     */
    private class QueryFoodMealCompanyListSubscribe(qc: QrcodeRequest, json:JsonObject) : ObservableOnSubscribe<String> {
        val weakQc = WeakReference<QrcodeRequest> (qc);
        val mJson = json

        override fun subscribe(emitter: ObservableEmitter<String>) {
            weakQc.get()?.service?.customBus(mJson)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :Observer<Ack> {
                    override fun onSubscribe(d: Disposable) {
                        println("onSubscribe")
                    }

                    override fun onError(e1: Throwable) {
                        println("onError: $e1");
                        emitter.onError(e1)
                    }

                    override fun onComplete() {
                        println("onComplete")

                    }

                    override fun onNext(content: Ack) {
                        emitter.onNext(Gson().toJson(content))
                    }


                })
        }
    }
    /**
     * Same flow, used for station-list envelopes built by queryFoodMealCompanyStationList.
     */
    private class QueryFoodMealCompanyStationListSubscribe(qc: QrcodeRequest, json:JsonObject) : ObservableOnSubscribe<String> {
        val weakQc = WeakReference<QrcodeRequest> (qc);
        val mJson = json

        override fun subscribe(emitter: ObservableEmitter<String>) {
            weakQc.get()?.service?.customBus(mJson)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :Observer<Ack> {
                    override fun onSubscribe(d: Disposable) {
                        println("onSubscribe")
                    }

                    override fun onError(e1: Throwable) {
                        println("onError: $e1");
                        emitter.onError(e1)
                    }

                    override fun onComplete() {
                        println("onComplete")

                    }

                    override fun onNext(content: Ack) {
                        emitter.onNext(Gson().toJson(content))
                    }


                })
        }
    }
    /**
     * Same flow, used for meal-order-list envelopes built by queryFoodOrderList.
     */
    private class QueryFoodOrderListSubscribe(qc: QrcodeRequest, json:JsonObject) : ObservableOnSubscribe<String> {
        val weakQc = WeakReference<QrcodeRequest> (qc);
        val mJson = json

        override fun subscribe(emitter: ObservableEmitter<String>) {
            weakQc.get()?.service?.customBus(mJson)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :Observer<Ack> {
                    override fun onSubscribe(d: Disposable) {
                        println("onSubscribe")
                    }

                    override fun onError(e1: Throwable) {
                        println("onError: $e1");
                        emitter.onError(e1)
                    }

                    override fun onComplete() {
                        println("onComplete")

                    }

                    override fun onNext(content: Ack) {
                        emitter.onNext(Gson().toJson(content))
                    }


                })
        }
    }
    /**
     * Same flow, used for the submitMealOrder envelope. Each resubscription sends the same order
     * payload again.
     */
    private class SubmitMealOrderSubscribe(qc: QrcodeRequest, json:JsonObject) : ObservableOnSubscribe<String> {
        val weakQc = WeakReference<QrcodeRequest> (qc);
        val mJson = json

        override fun subscribe(emitter: ObservableEmitter<String>) {
            weakQc.get()?.service?.customBus(mJson)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :Observer<Ack> {
                    override fun onSubscribe(d: Disposable) {
                        println("onSubscribe")
                    }

                    override fun onError(e1: Throwable) {
                        println("onError: $e1");
                        emitter.onError(e1)
                    }

                    override fun onComplete() {
                        println("onComplete")

                    }

                    override fun onNext(content: Ack) {
                        emitter.onNext(Gson().toJson(content))
                    }


                })
        }
    }


    /**
     * Signs a refund body and returns an Observable that calls monthCardApplyRefund once per
     * subscription. It forwards each Ack and any error, but does not forward completion.
     */
    fun monthCardApplyRefund(head: Head, body: MonthCardApplyRefundAckBody
    ) : Observable<Ack> {
        val request = Request()

        // These two assignments change the caller's Head object itself. After this call, its
        // cmdType and interfaceType stay overwritten for any later use by the caller.
        head.cmdType = "xxxx"
        head.interfaceType = "xxxx"
        request.head = head
        // toJsonTree turns the body's fields into a JsonObject. asJsonObject throws if the body
        // serializes to something other than a JSON object, for example null.
        request.data = mGson.toJsonTree(body).asJsonObject
        // The sign is computed only after head and data are assigned. Whatever generateSign reads
        // from the request therefore reflects the final values sent.
        request.sign = request.generateSign(priKey)
        val json = JsonObject()
        // head and data are added as strings holding their own JSON, not as nested objects. For
        // example, data {"a":1} is sent as "data":"{\"a\":1}".
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign);


        // The service call is made inside create, so nothing is sent until the Observable is
        // subscribed. Each subscription sends once. No scheduler is set here, so the caller
        // chooses the threads.
        return Observable.create<Ack> {emitter ->
            service.monthCardApplyRefund(json).subscribe({ ack -> emitter.onNext(ack) },
                { error -> emitter.onError(error) })
        }

    }

    /**
     * Sends an empty JSON object as data, so the sign covers only the head and the empty object.
     * The head's cmdType is left exactly as the caller set it.
     */
    fun getMonthCardRechargeRecord(head: Head
     ) : Observable<Ack> {
        val request = Request()

        request.head = head
        request.data = JsonObject()
        request.sign = request.generateSign(priKey)
        val json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign);


        // Same lazy call-per-subscription wrapper as monthCardApplyRefund, using the
        // getMonthCardRechargeRecord endpoint.
        return Observable.create<Ack> {emitter ->
            service.getMonthCardRechargeRecord(json).subscribe({ ack -> emitter.onNext(ack) },
                { error -> emitter.onError(error) })
        }
    }

    /**
     * Same empty-data envelope as getMonthCardRechargeRecord, sent to the usage-info endpoint.
     */
    fun getMonthCardUsageInfo(head: Head
    ) : Observable<Ack> {
        val request = Request()

        request.head = head
        request.data = JsonObject()
        request.sign = request.generateSign(priKey)
        val json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign);


        return Observable.create<Ack> {emitter ->
            service.getMonthCardUsageInfo(json).subscribe({ ack -> emitter.onNext(ack) },
                { error -> emitter.onError(error) })
        }
    }

    /**
     * Unlike monthCardApplyRefund, this method leaves the head untouched and relies on the
     * caller's cmdType and interfaceType.
     */
    fun monthCardPullQrCode(head: Head, body: MonthCardPullQrCodeAckBody
    ) : Observable<Ack> {
        val request = Request()

        request.head = head
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign);


        return Observable.create<Ack> {emitter ->
            service.monthCardPullQrCode(json).subscribe({ ack -> emitter.onNext(ack) },
                { error -> emitter.onError(error) })
        }
    }

    /**
     * Sets cmdType to mealDetail on the head before signing, so the command type is part of the
     * signed content. The result is a String Observable fed by QueryFoodOrderDetailSubscribe.
     */
    fun queryFoodOrderDetail(head: Head, body: FoodMealDetailBody
    ) : Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "mealDetail";
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign);



        // The subscribe object receives this instance and the finished envelope. The network call
        // waits until someone subscribes.
        return Observable.create<String> (QueryFoodOrderDetailSubscribe(this,json))
    }

    /**
     * Same envelope steps with cmdType mealList, wrapped by QueryFoodMealListSubscribe.
     */
    fun queryFoodMealList(head: Head, body: FoodMealListBody
    ) : Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "mealList";
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign);



        return Observable.create<String> (QueryFoodMealListSubscribe(this,json))
    }

    /**
     * Same envelope steps with cmdType companyList, wrapped by QueryFoodMealCompanyListSubscribe.
     */
    fun queryFoodMealCompanyList(head: Head, body: FoodMealCompanyBody
    ) : Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "companyList";
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign);



        return Observable.create<String> (QueryFoodMealCompanyListSubscribe(this,json))
    }
    /**
     * Same envelope steps with cmdType stationList, wrapped by
     * QueryFoodMealCompanyStationListSubscribe.
     */
    fun queryFoodMealCompanyStationList(head: Head, body: FoodMealCompanyStationBody
    ) : Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "stationList";
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign);



        return Observable.create<String> (QueryFoodMealCompanyStationListSubscribe(this,json))
    }

    /**
     * Same envelope steps with cmdType mealOrderList, wrapped by QueryFoodOrderListSubscribe.
     */
    fun queryFoodOrderList(head: Head, body: FoodOrderListBody
    ) : Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "mealOrderList";
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign);



        return Observable.create<String> (QueryFoodOrderListSubscribe(this,json))
    }

    /**
     * Takes an already-built JsonObject as data, so no Gson conversion happens and the caller
     * controls its exact shape.
     */
    fun queryVoteRoute(head: Head, body:JsonObject
    ) : Observable<Ack> {
        val request = Request()

        request.head = head
        request.head.cmdType = "queryVoteRoute";
        // The caller's JsonObject is stored directly, not copied. Changes the caller makes before
        // the sign is computed on the next line end up in the signed data.
        request.data = body
        request.sign = request.generateSign(priKey)
        val json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign);


        // Sends through customBus but emits the raw Ack, unlike the food-meal methods, which emit
        // JSON strings. No scheduler is set here.
        return Observable.create<Ack> {emitter ->
            service.customBus(json).subscribe({ ack -> emitter.onNext(ack) },
                { error -> emitter.onError(error) })
        }
    }

    /**
     * Builds a teamOrder envelope from a TeamOrderBody and sends it through customBus, emitting
     * each Ack or error.
     */
    fun teamOrder(head: Head, body: TeamOrderBody
    ) : Observable<Ack> {
        val request = Request()

        request.head = head
        request.head.cmdType = "teamOrder";
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign);


        return Observable.create<Ack> {emitter ->
            service.customBus(json).subscribe({ ack -> emitter.onNext(ack) },
                { error -> emitter.onError(error) })
        }
    }

    /**
     * Identical to teamOrder except for cmdType teamOrderUpdate. The same TeamOrderBody type is
     * used for both create and update.
     */
    fun teamOrderUpdate(head: Head, body: TeamOrderBody
    ) : Observable<Ack> {
        val request = Request()

        request.head = head
        request.head.cmdType = "teamOrderUpdate";
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign);


        return Observable.create<Ack> {emitter ->
            service.customBus(json).subscribe({ ack -> emitter.onNext(ack) },
                { error -> emitter.onError(error) })
        }
    }

    /**
     * Sets cmdType submitMealOrder and returns a String Observable. The order is sent only when
     * the result is subscribed, and sent again on each further subscription.
     */
    fun submitMealOrder(head: Head, body: FoodOrderSubmitOrderBody
    ) : Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "submitMealOrder";
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign);



        return Observable.create<String> (SubmitMealOrderSubscribe(this,json))
    }


}
