package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody
import com.valteren.whpe.qrcode.bean.request.ApplyRefundBody
import com.valteren.whpe.qrcode.bean.request.GetRefundRecordBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.HeadWithoutEmptyStringTypeAdapter
import com.valteren.whpe.qrcode.bean.request.QueryNewsListRequestBody
import com.valteren.whpe.qrcode.bean.request.Request
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

// Builds signed JSON payloads for the QR code server requests and returns
// them as observables.
class QrcodeRequest private constructor(baseurl: String = "", priKey: String = "DEFAULT_PRIVATE_KEY_PLACEHOLDER") {

    /**
     * A single shared instance is kept here, with a default base URL built from HOST and PATH.
     */
    companion object {
        private var mInstance : QrcodeRequest? = null

        private var host: String = "www.baidu.com"
        private var HOST = "qrcode.example"
        private var PATH = "/AppServerWhpe/"
        internal var BASEURL = "https://$HOST$PATH"
        /**
         * Applied separately to connect, read and write, in seconds. A stalled request can wait up
         * to 100 s in each phase.
         */
        private val TIMEOUT = 100L

        /**
         * Settings (system properties) that point the library at another server and signing key;
         * unset, the given base URL and key stay.
         */
        const val SERVER_PROPERTY = "qrcode.server"
        const val KEY_PROPERTY = "qrcode.key"

        fun getInstance(url: String): QrcodeRequest {
            if (mInstance == null) {
                synchronized(this) {
                    if (mInstance == null) {
                        mInstance = QrcodeRequest(url)
                    }
                }
            }
            return mInstance!!
        }
    }

    // When set, requests answer with local test data instead of calling the server
    private var FORTEST = false

    var baseurl:String = ""
    var priKey:String = ""

    init {
        this.baseurl = System.getProperty(SERVER_PROPERTY) ?: baseurl
        this.priKey = System.getProperty(KEY_PROPERTY) ?: priKey
    }


    internal lateinit var service: QrcodeService
    internal val mGson: Gson = GsonBuilder().disableHtmlEscaping().create()

    private val mGsonWithFilter: Gson = GsonBuilder()
            .registerTypeAdapter(Head::class.java, HeadWithoutEmptyStringTypeAdapter())
            .create()

    private var cityCode: String = ""
    private var appId: String = ""
    private var appVersion: String = ""

    /**
     * This block runs after the first init, so it reads the property baseurl that the setting may
     * have replaced.
     */
    init {

        val okHttpClient = OkHttpClient.Builder()
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(
                        HttpLoggingInterceptor()
                                .setLevel(HttpLoggingInterceptor.Level.BASIC)
                )
                .build()
        // Retrofit rejects a base URL that is empty or whose path does not end in '/'. The default
        // "" for baseurl would make construction throw here.
        val retrofit = Retrofit.Builder()
                .baseUrl(this.baseurl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        service = retrofit.create(QrcodeService::class.java)

    }

    /**
     * 图文资讯列表
     */
    fun queryNewsList(
        head: Head,
        body: QueryNewsListRequestBody
    ): Observable<QueryNewsListAckBody> {
        val request = Request()
        // The caller's Head object is assigned here, not copied, so the next line overwrites
        // cmdType on the caller's instance. A Head shared between calls keeps the command type of
        // the most recent one.
        request.head = head
        // The command type is set on the head here, before signing, so that generateSign sees the
        // final head.
        request.head.cmdType = "showNewsContentList"
        // Serialising the body into a JsonObject first means the signed data and the data sent
        // next come from the same tree.
        request.data = mGson.toJsonTree(body).asJsonObject
        // Signing comes after head and data are filled in. Moving this line earlier would sign a
        // request whose fields are still incomplete.
        request.sign = request.generateSign(priKey)
        val obj = JsonObject()
        // addProperty with a String stores head and data as JSON text inside a string field, not
        // as nested objects. For example, data arrives as "{\"id\":1}" rather than {"id":1}.
        obj.addProperty("head", mGson.toJson(request.head))
        obj.addProperty("data", mGson.toJson(request.data))
        // The envelope has exactly three fields: head, data and sign.
        obj.addProperty("sign", request.sign)

        // Observable.create only calls the OnSubscribe when something subscribes. The request is
        // built and signed once here, eagerly, and every subscriber reuses the same obj and
        // signature.
        return Observable.create(NewsListSubscribe(this, obj))
    }

    /**
     * No cmdType is set here, so the caller must set it on head before calling. It is part of the
     * signed content.
     */
    fun applyRefund(head: Head, body: ApplyRefundBody): Observable<Ack> {
        val req = Request()
        // the head keeps the cmdType set by the caller
        req.head = head
        req.data = mGson.toJsonTree(body).asJsonObject
        req.sign = req.generateSign(priKey)

        val requestBody = JsonObject()
        requestBody.addProperty("head", mGson.toJson(req.head))
        requestBody.addProperty("data", mGson.toJson(req.data))
        requestBody.addProperty("sign", req.sign)

        return Observable.create { emitter ->
            service.applyRefund(requestBody).subscribe(
                    ApplyRefundOnNext(emitter),
                    ApplyRefundOnError(emitter)
            )
        }
    }

    fun getRefundRecord(head: Head, body: GetRefundRecordBody): Observable<Ack> {
        // Unlike the other calls, this one leaves cmdType exactly as the caller set it on the
        // passed Head.
        val request = Request()
        request.head = head
        // asJsonObject throws IllegalStateException if the body does not serialize to a JSON
        // object, for example a primitive or null.
        request.data = mGson.toJsonTree(body).asJsonObject
        // The signature is computed only after head and data are both set. Any change to either
        // after this line would not be covered by the sign that is sent.
        request.sign = request.generateSign(priKey)
        var json = JsonObject()
        // Head and data are added as JSON strings, not nested objects, so the payload holds them
        // as escaped text next to the plain sign string.
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign)
        // Nothing is sent until subscription. Each new subscriber triggers a separate service call
        // with the same prepared json.
        return Observable.create<Ack> { emitter ->
            service.getRefundRecord(json).subscribe({emitter.onNext(it)}, {emitter.onError(it)})
        }
    }
}

/**
 * Passes each refund Ack through unchanged, without completing the emitter.
 */
class ApplyRefundOnNext(private val emitter: ObservableEmitter<Ack>): Consumer<Ack> {
    override fun accept(t: Ack) {
        emitter.onNext(t)
    }
}
/**
 * Forwards any failure of service.applyRefund to subscribers as onError.
 */
class ApplyRefundOnError(private val emitter: ObservableEmitter<Ack>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        emitter.onError(t)
    }
}
