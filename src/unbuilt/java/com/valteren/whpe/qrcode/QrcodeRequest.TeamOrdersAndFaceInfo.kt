/*
 * Wraps each QR service command as an RxJava Observable over one Retrofit service. Every request
 * method takes the same path: put the caller's Head into a new Request, overwrite head.cmdType
 * with the command name, fill data with a JsonObject, sign it with priKey, then pack head, data
 * and sign into a flat JsonObject and send it through customBus or news. One shared instance,
 * created by getInstance, holds the base URL and signing key, so the first getInstance call fixes
 * both for every later request.
 */
package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.request.ChangeFaceInfoBody
import com.valteren.whpe.qrcode.bean.request.GetQrcardListBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.InfoRegisterFaceBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceCardInfoVTwoBody
import com.valteren.whpe.qrcode.bean.request.Request
import com.valteren.whpe.qrcode.bean.request.SearchStationOrRouteBody
import com.valteren.whpe.qrcode.bean.request.UnRegisterFaceBody
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

// Builds, signs and sends the QR service requests.
class QrcodeRequest private constructor(baseurl: String, priKey: String = "DEFAULT_PRIVATE_KEY_PLACEHOLDER") {

    /**
     * Only read, by each request method as the argument to generateSign; nothing here reassigns it
     * after construction.
     */
    private var priKey: String = priKey
    private val mGson: Gson = GsonBuilder().disableHtmlEscaping().create()

    /**
     * Built from baseurl; every request method of this instance sends through it.
     */
    private val service: QrcodeService = Retrofit.Builder()
            .baseUrl(baseurl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(QrcodeService::class.java)

    /**
     * 首页查询行程
     * @param head 头部
     */
    fun searchStation(head: Head, body: SearchStationOrRouteBody): Observable<Ack> {
        // head.cmdType is written through request.head after the assignment, so the command name
        // lands on whatever Head the request holds and replaces any cmdType the caller set.
        val request: Request = Request()
        request.head = head
        request.head.cmdType = "searchStation"
        // The body must serialize to a JSON object, because asJsonObject throws
        // IllegalStateException for any other JSON element.
        request.data = mGson.toJsonTree(body).asJsonObject
        // Signing runs only once head, cmdType and data are all set on the request. The resulting
        // sign string is sent next to head and data, not inside them.
        request.sign = request.generateSign(priKey)
        val map = JsonObject()
        // head and data are added as JSON strings, not nested objects. For example, data
        // {"interfaceVersion":2} is sent as the string value "{\"interfaceVersion\":2}" under the
        // key data.
        map.addProperty("head", mGson.toJson(request.head))
        map.addProperty("data", mGson.toJson(request.data))
        map.addProperty("sign", request.sign)
        // Observable.create defers the network call until subscription, and each subscriber
        // triggers its own customBus call with the same signed map. The inner subscription is tied
        // to the emitter, so disposing the outer stream cancels it.
        return Observable.create { emitter ->
            emitter.setDisposable(service.customBus(map).subscribe(
                {
                    // The single Ack from customBus is forwarded, and then the stream completes.
                    // An error from customBus ends the stream through onError instead, with
                    // nothing emitted.
                    emitter.onNext(it)
                    emitter.onComplete()
                },
                { emitter.onError(it) }
            ))
        }
    }

    /**
     * 请求可选车号
     * @param head 头部
     */
    fun chooseCarNumber(head: Head, interfaceVersion: Int): Observable<Ack> {
        val request: Request = Request()
        request.head = head
        request.head.cmdType = "chooseCarNumber"
        val data = JsonObject()
        // interfaceVersion is the only field in data and is added as a JSON number, so 3 is sent
        // as the data string {"interfaceVersion":3}.
        data.addProperty("interfaceVersion", interfaceVersion)
        request.data = data
        request.sign = request.generateSign(priKey)
        val map = JsonObject()
        map.addProperty("head", mGson.toJson(request.head))
        map.addProperty("data", mGson.toJson(request.data))
        map.addProperty("sign", request.sign)
        // This is the same deferred, single-item wrapper as searchStation, and nothing is sent
        // until someone subscribes.
        return Observable.create { emitter ->
            emitter.setDisposable(service.customBus(map).subscribe(
                {
                    emitter.onNext(it)
                    emitter.onComplete()
                },
                { emitter.onError(it) }
            ))
        }
    }

    /**
     * 请求可选车型
     * @param head 头部
     */
    fun chooseCarType(head: Head, interfaceVersion: Int): Observable<Ack> {
        val request: Request= Request()
        request.head= head
        // This differs from chooseCarNumber only in the cmdType string; the data shape is the
        // same.
        request.head.cmdType= "chooseCarType"
        val data = JsonObject()
        data.addProperty("interfaceVersion", interfaceVersion)
        request.data= data
        request.sign= request.generateSign(priKey)
        val map = JsonObject()
        map.addProperty("head", mGson.toJson(request.head))
        map.addProperty("data", mGson.toJson(request.data))
        map.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            emitter.setDisposable(service.customBus(map).subscribe(
                {
                    emitter.onNext(it)
                    emitter.onComplete()
                },
                { emitter.onError(it) }
            ))
        }
    }

    /**
     * 查询订票列表
     * @param head 头部
     */
    fun teamOrderList(head: Head, interfaceVersion: Int, ticketType: String): Observable<Ack> {
        val request = Request()
        request.head= head
        request.head.cmdType = "teamOrderList"
        val data = JsonObject()
        data.addProperty("interfaceVersion", interfaceVersion)
        // ticketType is added as a JSON string exactly as given, and an empty string is still sent
        // as a property.
        data.addProperty("ticketType", ticketType)
        request.data = data
        request.sign= request.generateSign(priKey)
        val map = JsonObject()
        map.addProperty("head", mGson.toJson(request.head))
        map.addProperty("data", mGson.toJson(request.data))
        map.addProperty("sign", request.sign)

        return Observable.create { emitter ->
            emitter.setDisposable(service.customBus(map).subscribe(
                {
                    emitter.onNext(it)
                    emitter.onComplete()
                },
                { emitter.onError(it) }
            ))
        }
    }

    /**
     * 删除订票记录
     * @param head 头部
     */
    fun teamOrderDelete(head: Head, interfaceVersion: Int, id: Int): Observable<Ack> {
        val request: Request = Request()
        request.head = head
        request.head.cmdType = "teamOrderDelete"
        val data = JsonObject()
        data.addProperty("interfaceVersion", interfaceVersion)
        // id is sent as a JSON number beside interfaceVersion.
        data.addProperty("id", id)
        request.data = data
        request.sign= request.generateSign(priKey)
        val map = JsonObject()
        map.addProperty("head", mGson.toJson(request.head))
        map.addProperty("data", mGson.toJson(request.data))
        map.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            emitter.setDisposable(service.customBus(map).subscribe(
                {
                    emitter.onNext(it)
                    emitter.onComplete()
                },
                { emitter.onError(it) }
            ))
        }
    }

    /**
     * 查询新闻和资讯
     * @param head 头部
     */
    fun queryNewSpace(head: Head, pageId: String): Observable<Ack> {
        val request: Request= Request()
        request.head = head
        request.head.cmdType = "queryNewSpace"
        val data = JsonObject()
        // pageId is the only field in data and is sent as a string property.
        data.addProperty("pageId", pageId)
        request.data= data
        request.sign = request.generateSign(priKey)
        val map = JsonObject()
        map.addProperty("head", mGson.toJson(request.head))
        map.addProperty("data", mGson.toJson(request.data))
        map.addProperty("sign", request.sign)
        // This command goes through service.news instead of customBus, but it carries the same
        // head, data and sign map.
        return Observable.create { emitter ->
            emitter.setDisposable(service.news(map).subscribe(
                {
                    emitter.onNext(it)
                    emitter.onComplete()
                },
                { emitter.onError(it) }
            ))
        }
    }

    fun changeFaceInfo(
        head: Head,
        body: ChangeFaceInfoBody
    ): Observable<String> {
        val request: Request = Request()
        request.head = head
        // The cmdType sent for this method is modifyFaceInfo.
        request.head.cmdType = "modifyFaceInfo"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val map = JsonObject()
        map.addProperty("head", mGson.toJson(request.head))
        map.addProperty("data", mGson.toJson(request.data))
        map.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            emitter.setDisposable(service.customBus(map).subscribe(
                {
                    // The Ack is turned back into JSON text with mGson, so subscribers of the
                    // String-returning methods must parse it themselves. The Ack-returning methods
                    // above hand over the object unchanged.
                    emitter.onNext(mGson.toJson(it))
                    emitter.onComplete()
                },
                { emitter.onError(it) }
            ))
        }
    }

    fun getQrCardTypeList(
        head: Head,
        body: GetQrcardListBody
    ): Observable<String> {
        val request: Request = Request()
        request.head = head
        // The body's fields become data through mGson, so null fields are left out, because Gson
        // omits nulls unless serializeNulls is set.
        request.head.cmdType = "qrcardTypeList"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val map = JsonObject()
        map.addProperty("head", mGson.toJson(request.head))
        map.addProperty("data", mGson.toJson(request.data))
        map.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            emitter.setDisposable(service.customBus(map).subscribe(
                {
                    emitter.onNext(mGson.toJson(it))
                    emitter.onComplete()
                },
                { emitter.onError(it) }
            ))
        }
    }

    fun queryFaceInfoV2(head: Head, body: QueryFaceCardInfoVTwoBody): Observable<String> {
        val request: Request = Request()
        request.head = head
        // This is sent with cmdType queryInfoV2, and the rest matches changeFaceInfo, including
        // the String result.
        request.head.cmdType = "queryInfoV2"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val map = JsonObject()
        map.addProperty("head", mGson.toJson(request.head))
        map.addProperty("data", mGson.toJson(request.data))
        map.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            emitter.setDisposable(service.customBus(map).subscribe(
                {
                    emitter.onNext(mGson.toJson(it))
                    emitter.onComplete()
                },
                { emitter.onError(it) }
            ))
        }
    }

    fun unRegisterFace(head: Head, body: UnRegisterFaceBody): Observable<String> {
        val request: Request = Request()
        request.head = head
        // The cmdType sent here is unRegister, and the result is the Ack re-serialized as JSON
        // text.
        request.head.cmdType ="unRegister"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val map = JsonObject()
        map.addProperty("head", mGson.toJson(request.head))
        map.addProperty("data", mGson.toJson(request.data))
        map.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            emitter.setDisposable(service.customBus(map).subscribe(
                {
                    emitter.onNext(mGson.toJson(it))
                    emitter.onComplete()
                },
                { emitter.onError(it) }
            ))
        }
    }

    fun infoRegisterFace(head: Head, body: InfoRegisterFaceBody): Observable<String> {
        val request: Request= Request()
        request.head= head
        // The cmdType sent here is infoRegister, and the body is converted to data the same way as
        // in the other body-taking methods.
        request.head.cmdType= "infoRegister"
        request.data= mGson.toJsonTree(body).asJsonObject
        request.sign= request.generateSign(priKey)
        val map = JsonObject()
        map.addProperty("head", mGson.toJson(request.head))
        map.addProperty("data", mGson.toJson(request.data))
        map.addProperty("sign", request.sign)
        return Observable.create { emitter ->
            emitter.setDisposable(service.customBus(map).subscribe(
                {
                    emitter.onNext(mGson.toJson(it))
                    emitter.onComplete()
                },
                { emitter.onError(it) }
            ))
        }
    }

    companion object {
        /**
         * Both getInstance overloads return this shared instance. Once it is set, nothing replaces
         * it, so the url passed on any later call is ignored.
         */
        private var mInstance: QrcodeRequest? = null

        private var host: String = "www.baidu.com"

        fun getHost(): String {
            return host
        }

        // Whichever getInstance overload runs first decides the signing key for every later request.
        fun getInstance(url: String, Key: String): QrcodeRequest {
            // mInstance is checked once without the lock for the fast path and again inside it, so
            // two threads racing on first use still create only one instance.
            if (mInstance == null) {
                synchronized(this) {
                    if (mInstance == null) {
                        mInstance = QrcodeRequest(url, Key)
                    }
                }
            }
            // The !! cannot fail here, because the block above assigns mInstance whenever it was
            // null.
            return mInstance!!
        }

        fun getInstance(url: String): QrcodeRequest {
            if (mInstance == null) {
                synchronized(this) {
                    if (mInstance == null) {
                        // This overload relies on the constructor's default priKey.
                        mInstance = QrcodeRequest(url)
                    }
                }
            }
            return mInstance!!
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val head = Head()
            head.appId = "APP_ID_PLACEHOLDER"
            head.cityCode = "03825310"
            head.appVersion = "1"
            head.cityQrParamVersion = "0010"
            head.appVersion = "=="
            GsonBuilder().disableHtmlEscaping().create()
        }
    }
}
