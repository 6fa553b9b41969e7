/*
 * Turns each server command into a signed JSON payload and returns an Observable that does the
 * work later. Every builder follows one path: it sets cmdType on the caller's Head (the two refund
 * calls keep the caller's value), converts the body to a JSON tree with mGson, signs with priKey,
 * and packs head, data and sign into a JsonObject in which head and data are JSON strings. The
 * single instance comes from getInstance. It reads its server URL and key from system properties
 * once, at construction, and builds one Retrofit QrcodeService. Each payload then goes, with the
 * instance, to a per-command OnSubscribe class, or straight to the service for refunds; with
 * FORTEST set, some builders emit canned data instead.
 */
package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody
import com.valteren.whpe.qrcode.bean.request.ApplyRefundBody
import com.valteren.whpe.qrcode.bean.ack.PullQrcodeAckBody
import com.valteren.whpe.qrcode.bean.ack.UnifiedOrderAckBody
import com.valteren.whpe.qrcode.bean.request.OrderQueryRequestBody
import com.valteren.whpe.qrcode.bean.request.UnifiedOrderRequestBody
import com.valteren.whpe.qrcode.bean.request.ApplyQrcodeRequestBody
import com.valteren.whpe.qrcode.bean.request.LoadQrParamConfigRequestBody
import com.valteren.whpe.qrcode.bean.request.LoginRequestBody
import com.valteren.whpe.qrcode.bean.request.PullQrcodeRequestBody
import com.valteren.whpe.qrcode.bean.request.QrcodeStatusQueryRequestBody
import com.valteren.whpe.qrcode.bean.request.QuerySmsRequestBody
import com.valteren.whpe.qrcode.utils.MD5Util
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

    companion object {
        /**
         * The one shared instance, set only on the first call to getInstance.
         */
        private var mInstance : QrcodeRequest? = null

        /**
         * Read only by the unifiedOrder test branch, to fill payParam; it plays no part in real
         * requests.
         */
        private var host: String = "www.baidu.com"
        private var HOST = "qrcode.example"
        private var PATH = "/AppServerWhpe/"
        /**
         * Built once from HOST and PATH when the companion is initialised, so later changes to
         * HOST do not reach it; the constructor does not read it.
         */
        internal var BASEURL = "https://$HOST$PATH"
        /**
         * Used, in seconds, as the connect, read and write timeout of the one OkHttpClient.
         */
        private val TIMEOUT = 100L

        /**
         * Settings (system properties) that point the library at another server and signing key;
         * unset, the given base URL and key stay.
         */
        const val SERVER_PROPERTY = "qrcode.server"
        const val KEY_PROPERTY = "qrcode.key"

        /**
         * Only the first call's url is used; each later call returns that same instance, even if
         * it passes a different url. The key always comes from the constructor default unless the
         * key property is set.
         */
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

    /**
     * Both start empty and are replaced by the first init. Changing baseurl after construction
     * does not move the Retrofit client, which was already built from it.
     */
    var baseurl:String = ""
    var priKey:String = ""

    /**
     * Inside the init blocks, a bare baseurl or priKey means the constructor parameter that
     * shadows the property, so this. picks the property. When qrcode.server is set, its value wins
     * over the url given to getInstance.
     */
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

        // The logging interceptor at BASIC level writes the request and response lines; as a
        // network interceptor, it sees what goes on the wire.
        val okHttpClient = OkHttpClient.Builder()
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(
                        HttpLoggingInterceptor()
                                .setLevel(HttpLoggingInterceptor.Level.BASIC)
                )
                .build()
        // Retrofit needs baseurl to be an http or https URL that ends in "/", or build throws,
        // which makes the constructor and getInstance fail. GsonConverterFactory here uses its own
        // default Gson, not mGson.
        val retrofit = Retrofit.Builder()
                .baseUrl(this.baseurl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        service = retrofit.create(QrcodeService::class.java)

    }

 /**
  * This is the only builder that adds a check value to the body before signing. Everything after
  * that is the shared path: cmdType, data tree, sign, payload.
  */
 fun querySms(head: Head, body : QuerySmsRequestBody): Observable<String> {

        //step 1, 生成不加签的request
        val  request = Request()
        request.head = head
        // This sets the field on the caller's own Head object. A Head reused across calls carries
        // the last command's cmdType into the next.
        request.head.cmdType = "sendCheckMsg"

        //校验值生成，并填充
        val util = MD5Util()
        var checkvalue = ""
        try {
            // checkvalue is the first five characters of md5(md5(cityCode + phoneNum) +
            // currentTime). A second digest starting "3f9a0c…" gives "3f9a0".
            val outerStep1 = util.md5Digest(head.cityCode + body.phoneNum)
            val outerStep2 = util.md5Digest(outerStep1 + head.currentTime)
            checkvalue = outerStep2.substring(0, 5)
        } catch (e: Exception) {
            e.printStackTrace()

        }
        // This must come before toJsonTree, because the tree is a snapshot: later changes to body
        // do not reach request.data.
        body.checkvalue = checkvalue

        request.data = mGson.toJsonTree(body).asJsonObject

        //STEP2, 进行签名，并将data数据转换成payload里面的String
        request.sign = request.generateSign(priKey)

        //填充数据到payload
        val payload = JsonObject()
        // addProperty with a String makes head and data JSON strings inside the payload, not
        // nested objects.
        payload.addProperty("head", mGson.toJson(request.head))
        payload.addProperty("data", mGson.toJson(request.data))
        payload.addProperty("sign", request.sign)


        // Observable.create is cold, so SmsSubscribe runs once for each subscriber; nothing is
        // sent until subscribe.
        return Observable.create<String> (SmsSubscribe(this, payload))
    }


    /**
     * Same shared path with cmdType "toLogin". There is no test branch, so it always goes through
     * LoginSubscriber.
     */
    fun login(head: Head, body: LoginRequestBody): Observable<String> {


        //生成不加签的request
        val  request = Request()
        request.head = head
        request.head.cmdType = "toLogin"

        request.data = mGson.toJsonTree(body).asJsonObject

        //STEP2, 进行签名，并将data数据转换成payload里面的String
        request.sign = request.generateSign(priKey)

        //填充数据到payload
        val payload = JsonObject()
        payload.addProperty("head", mGson.toJson(request.head))
        payload.addProperty("data", mGson.toJson(request.data))
        payload.addProperty("sign", request.sign)

        return Observable.create<String> (LoginSubscriber(this, payload))
    }

    /**
     * Same shared path with cmdType "cityParamConfig", handed to LoadQrParamSubscriber.
     */
    fun loadQrParam(head: Head, body: LoadQrParamConfigRequestBody): Observable<String> {

        //生成不加签的request
        val  request = Request()
        request.head = head
        request.head.cmdType = "cityParamConfig"

        request.data = mGson.toJsonTree(body).asJsonObject

        //STEP2, 进行签名，并将data数据转换成payload里面的String
        request.sign = request.generateSign(priKey)

        //填充数据到payload
        val payload = JsonObject()
        payload.addProperty("head", mGson.toJson(request.head))
        payload.addProperty("data", mGson.toJson(request.data))
        payload.addProperty("sign", request.sign)

        return Observable.create<String> (LoadQrParamSubscriber(this, payload))
    }


    /**
     * Same shared path with cmdType "cardInfoCheck". The payload is built even when the test
     * branch returns early.
     */
    fun queryCardInfo(head: Head, body: QrcodeStatusQueryRequestBody): Observable<String> {

        //生成不加签的request
        val  request = Request()
        request.head = head
        request.head.cmdType = "cardInfoCheck"

        request.data = mGson.toJsonTree(body).asJsonObject

        //STEP2, 进行签名，并将data数据转换成payload里面的String
        request.sign = request.generateSign(priKey)

        //填充数据到payload
        val payload = JsonObject()
        payload.addProperty("head", mGson.toJson(request.head))
        payload.addProperty("data", mGson.toJson(request.data))
        payload.addProperty("sign", request.sign)

        // Gson writes an empty Any as "{}", so the test stream emits that one string and stays
        // open.
        if (FORTEST) {
            return Observable.create<String> {
                info ->
                info.onNext(mGson.toJson(Any()))
            }
        }

        return Observable.create<String> (QueryCardInfoSource(this, payload))
    }


    /**
     * Same shared path with cmdType "openQrCard", handed to ApplyQrCardOnSubscribe.
     */
    fun applyQrCard(head: Head, body: ApplyQrcodeRequestBody): Observable<String> {

        //生成不加签的request
        val  request = Request()
        request.head = head
        request.head.cmdType = "openQrCard"

        request.data = mGson.toJsonTree(body).asJsonObject

        //STEP2, 进行签名，并将data数据转换成payload里面的String
        request.sign = request.generateSign(priKey)

        //填充数据到payload
        val payload = JsonObject()
        payload.addProperty("head", mGson.toJson(request.head))
        payload.addProperty("data", mGson.toJson(request.data))
        payload.addProperty("sign", request.sign)

        if(FORTEST) {
            return Observable.create<String> {info ->
                info.onNext(mGson.toJson(Any()))


            }
        }

        return Observable.create<String> (ApplyQrCardOnSubscribe(this, payload))
    }


    /**
     * Same shared path with cmdType "pullQrCode", handed to PullQrcodeSource.
     */
    fun pullQrcode(head: Head, body: PullQrcodeRequestBody): Observable<String> {

        //生成不加签的request
        val  request = Request()
        request.head = head
        request.head.cmdType = "pullQrCode"

        request.data = mGson.toJsonTree(body).asJsonObject

        //STEP2, 进行签名，并将data数据转换成payload里面的String
        request.sign = request.generateSign(priKey)

        //填充数据到payload
        val payload = JsonObject()
        payload.addProperty("head", mGson.toJson(request.head))
        payload.addProperty("data", mGson.toJson(request.data))
        payload.addProperty("sign", request.sign)

        // The test branch emits one PullQrcodeAckBody whose qrData is a fixed string.
        if(FORTEST) {
            val ack = PullQrcodeAckBody()
            ack.qrData = "80020810000000000000011000000000000000000110000001100000010100050000F8410BABB61F04CE4E2636CDC8D537791309DC98338C52BDA309A4EBDA444B912030123101200101001FBAA596B117344870418AE00C3AFA0BC43F5602E406259EA94F96DD2D7C734E4275D91DB83F5AB56271404EF50322BB7592FBCDD74BBD0FBFCCC08898CE94994A911A2300A177C6FBF2C9F01390A5ED8325716B5AAA8C893D4BDC459EB4623A9C4A309AEC60FE28082A9CA68D16C3FB5BD6DC7F7DEED7BAE6A948DA9A3374E5D74C4B68E9"
            return Observable.create<String> {
                info -> info.onNext(mGson.toJson(ack))
            }
        }

        return Observable.create<String> (PullQrcodeSource(this, payload))
    }


    /**
     * Same shared path with cmdType "appUnifiedOrder"; the payload is named paramsJson here.
     */
    fun unifiedOrder(head: Head, body: UnifiedOrderRequestBody): Observable<String> {

        val request = Request()

        request.head = head
        request.head.cmdType = "appUnifiedOrder"

        request.data = mGson.toJsonTree(body).asJsonObject

        request.sign = request.generateSign(priKey)
        val paramsJson = JsonObject()
        paramsJson.addProperty("head", mGson.toJson(request.head))
        paramsJson.addProperty("data", mGson.toJson(request.data))
        paramsJson.addProperty("sign", request.sign)

        if (FORTEST) {

            // The test ack is built inside the lambda, so each subscriber gets a fresh object
            // serialised with mGson.
            return Observable.create {
                val ack = UnifiedOrderAckBody()
                ack.cardNo = "74185296307418529630"
                // Reads the companion host.
                ack.payParam.addProperty("html", "http://" + host)
                ack.merchantOrderNo = "20181010101010123456789"
                it.onNext(mGson.toJson(ack))
            }
        }

        return Observable.create(QrcodeRequestUnifiedOrderSubscribe(this, paramsJson))

    }

    /**
     * Same shared path with cmdType "queryOrder", handed to OrderSubscribe.
     */
    fun queryOder(head: Head, body: OrderQueryRequestBody): Observable<String> {
        val request = Request()

        request.head = head
        request.head.cmdType = "queryOrder"

        request.data = mGson.toJsonTree(body).asJsonObject

        request.sign = request.generateSign(priKey)
        val paramsJson = JsonObject()
        paramsJson.addProperty("head", mGson.toJson(request.head))
        paramsJson.addProperty("data", mGson.toJson(request.data))
        paramsJson.addProperty("sign", request.sign)

        return Observable.create(OrderSubscribe(this, paramsJson))
    }

    /**
     * 图文资讯列表
     */
    fun queryNewsList(
        head: Head,
        body: QueryNewsListRequestBody
    ): Observable<QueryNewsListAckBody> {
        // Unlike the builders above, this stream is typed with the parsed QueryNewsListAckBody
        // rather than a JSON string.
        val request = Request()
        request.head = head
        request.head.cmdType = "showNewsContentList"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val obj = JsonObject()
        obj.addProperty("head", mGson.toJson(request.head))
        obj.addProperty("data", mGson.toJson(request.data))
        obj.addProperty("sign", request.sign)

        return Observable.create(NewsListSubscribe(this, obj))
    }

    /**
     * cmdType is not set here, so the server sees whatever the caller, or an earlier builder that
     * shared this Head, left in head.cmdType.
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

        // Each subscription starts one service.applyRefund call and relays its Acks and errors
        // through the two Consumer classes below.
        return Observable.create { emitter ->
            service.applyRefund(requestBody).subscribe(
                    ApplyRefundOnNext(emitter),
                    ApplyRefundOnError(emitter)
            )
        }
    }

    /**
     * Like applyRefund, it sends the caller's cmdType as it stands and relays the service's items
     * and errors, here through lambdas.
     */
    fun getRefundRecord(head: Head, body: GetRefundRecordBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        var json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign)
        return Observable.create<Ack> { emitter ->
            service.getRefundRecord(json).subscribe({emitter.onNext(it)}, {emitter.onError(it)})
        }
    }
}

/**
 * This consumer forwards each Ack from the service call into the outer Observable's emitter.
 */
class ApplyRefundOnNext(private val emitter: ObservableEmitter<Ack>): Consumer<Ack> {
    override fun accept(t: Ack) {
        emitter.onNext(t)
    }
}
/**
 * This consumer passes the service call's error on, so the outer subscriber's onError sees the
 * original Throwable.
 */
class ApplyRefundOnError(private val emitter: ObservableEmitter<Ack>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        emitter.onError(t)
    }
}
