/*
 * Sends signed command requests to a remote server and returns each reply as an Observable of Ack
 * whose data has been decrypted and parsed. Every public method takes the same path: it fills a
 * Request with the given head, a fixed cmdType and the JSON tree of the body, then signs it with
 * priKey and wraps head, data and sign in a flat JsonObject. It posts that object through the
 * Retrofit service built from the fields at the end of the class. A reply with code "0000" has its
 * signKey decrypted with mPriKey, and the result, also stored in mKey, decrypts the data. Any
 * other code becomes a NetException.
 */
package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.request.CardNewApplyRequstBody
import com.valteren.whpe.qrcode.bean.request.CheckRealNameReqBody
import com.valteren.whpe.qrcode.bean.request.CustomQueryRouteBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.InitAmountBody
import com.valteren.whpe.qrcode.bean.request.NewCardRefundBody
import com.valteren.whpe.qrcode.bean.request.QueryRouteDetailBody
import com.valteren.whpe.qrcode.bean.request.RealNameReqBody
import com.valteren.whpe.qrcode.bean.request.Request
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

// Each request builder signs a request for one command and sends it
// through the service as an observable.
class QrcodeRequest {

    /**
     * Builds and sends the "address" command. The other methods repeat the same pipeline and
     * differ only in cmdType, body type and service endpoint.
     */
    fun getMailAddress(head: Head, body: Any): Observable<Ack> {

        // The request is built and signed when this method is called, not when the Observable is
        // subscribed, so a body that cannot be serialized fails here, before any Observable
        // exists.
        val request = Request()
        request.head = head
        // cmdType is written onto the head object that was just attached, so the head the caller
        // passed carries this command name from this point on.
        request.head.cmdType = "address"

        // The body must serialize to a JSON object: asJsonObject throws IllegalStateException when
        // Gson yields a primitive, an array or JsonNull.
        request.data = mGson.toJsonTree(body).asJsonObject
        // generateSign runs only after head, cmdType and data are all set on the request.
        request.sign = request.generateSign(priKey)

        // head and data are added as JSON strings, not nested objects, so the posted body looks
        // like {"head":"{\"cmdType\":\"address\",...}","data":"{...}","sign":"..."}.
        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        // The service call sits inside Observable.create, so no network request happens until
        // something subscribes, and each new subscription posts the request again. setDisposable
        // ties the inner subscription to the outer one, so disposing the returned Observable also
        // disposes the call.
        return Observable.create<Ack> { emitter ->

            emitter.setDisposable(service.cardService(jsonObject)
                    .subscribe({
                        log.d("response: " + mGson.toJson(it))

                        // Only the exact string "0000" counts as success. Any other code,
                        // including a null responseCode, takes the error branch.
                        if ("0000" == it.responseCode) {
                            // Decryption has two steps: signKey is decrypted with mPriKey to get a
                            // per-reply key, which then decrypts data. mKey is shared by every
                            // method here and holds the key from whichever successful reply was
                            // handled last.
                            val key = DesUtil.desECBstring_decryptStr(it.signKey, mPriKey)
                            mKey = key

                            val clearText = DesUtil.desECBstring_decryptStr(it.data, key)

                            log.d("data=${it.data}")
                            log.d("clearText=$clearText")

                            // A fresh Ack is built instead of changing the received one. Its head
                            // is a copy, and its data holds the parsed plaintext in place of the
                            // ciphertext.
                            val ack = Ack()
                            ack.head = it.head.copy()
                            ack.responseCode = it.responseCode
                            ack.responseMsg = it.responseMsg
                            // signKey is passed on exactly as received, still in its encrypted
                            // form.
                            ack.signKey = it.signKey
                            // The decrypted text is parsed as a JsonObject, so the plaintext must
                            // be a JSON object for data to be usable by callers.
                            ack.data = mGson.fromJson(clearText, JsonObject::class.java)

                            log.d("\n\nresponse: " + mGson.toJson(ack) + "\n\n")

                            // The emitter emits at most one Ack and never signals completion, so
                            // callers react in onNext or onError.
                            emitter.onNext(ack)

                        } else {
                            // The server's responseMsg becomes the message of the NetException
                            // that subscribers receive.
                            emitter.onError(NetException(it.responseMsg))
                        }

                    }, {
                        // Transport and conversion errors from the service call reach subscribers
                        // unchanged.
                        emitter.onError(it)
                    }))
        }
    }

    /**
     * Sends "cardAmountSetting" with an InitAmountBody and decodes the reply in the same way as
     * the address command.
     */
    fun getCardAmountSetting(head: Head, body: InitAmountBody): Observable<Ack> {

        val request = Request()
        request.head = head
        request.head.cmdType = "cardAmountSetting"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create<Ack> { emitter ->
            emitter.setDisposable(service.cardService(jsonObject).subscribe({
                log.d("response: " + mGson.toJson(it))

                if ("0000" == it.responseCode) {
                    val key = DesUtil.desECBstring_decryptStr(it.signKey, mPriKey)
                    mKey = key
                    val clearText = DesUtil.desECBstring_decryptStr(it.data, key)

                    log.d("data=${it.data}")
                    log.d("clearText=$clearText")

                    val ack = Ack()
                    ack.head = it.head.copy()
                    ack.responseCode = it.responseCode
                    ack.responseMsg = it.responseMsg
                    ack.signKey = it.signKey
                    ack.data = mGson.fromJson(clearText, JsonObject::class.java)

                    log.d("\n\nresponse: " + mGson.toJson(ack) + "\n\n")

                    emitter.onNext(ack)
                } else {
                    emitter.onError(NetException(it.responseMsg))
                }
            },{emitter.onError(it)}))
        }
    }

    /**
     * Sends "cardNewApply" with a CardNewApplyRequstBody through cardService and handles the reply
     * the same way.
     */
    fun cardNewApply(head: Head, body: CardNewApplyRequstBody): Observable<Ack> {

        val request = Request()
        request.head = head
        request.head.cmdType = "cardNewApply"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create<Ack> { emitter ->
            emitter.setDisposable(service.cardService(jsonObject).subscribe({
                log.d("response: " + mGson.toJson(it))

                if ("0000" == it.responseCode) {
                    val key = DesUtil.desECBstring_decryptStr(it.signKey, mPriKey)
                    mKey = key
                    val clearText = DesUtil.desECBstring_decryptStr(it.data, key)

                    log.d("data=${it.data}")
                    log.d("clearText=$clearText")

                    val ack = Ack()
                    ack.head = it.head.copy()
                    ack.responseCode = it.responseCode
                    ack.responseMsg = it.responseMsg
                    ack.signKey = it.signKey
                    ack.data = mGson.fromJson(clearText, JsonObject::class.java)

                    log.d("\n\nresponse: " + mGson.toJson(ack) + "\n\n")

                    emitter.onNext(ack)
                } else {
                    emitter.onError(NetException(it.responseMsg))
                }
            },{emitter.onError(it)}))
        }
    }

    /**
     * Sends "cardType". The body is untyped, so any value whose JSON form is an object is
     * accepted.
     */
    fun cardType(head: Head, body: Any): Observable<Ack> {

        val request = Request()
        request.head = head
        request.head.cmdType = "cardType"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create<Ack> { emitter ->
            emitter.setDisposable(service.cardService(jsonObject).subscribe({
                log.d("response: " + mGson.toJson(it))

                if ("0000" == it.responseCode) {
                    val key = DesUtil.desECBstring_decryptStr(it.signKey, mPriKey)
                    mKey = key
                    val clearText = DesUtil.desECBstring_decryptStr(it.data, key)

                    log.d("data=${it.data}")
                    log.d("clearText=$clearText")

                    val ack = Ack()
                    ack.head = it.head.copy()
                    ack.responseCode = it.responseCode
                    ack.responseMsg = it.responseMsg
                    ack.signKey = it.signKey
                    ack.data = mGson.fromJson(clearText, JsonObject::class.java)

                    log.d("\n\nresponse: " + mGson.toJson(ack) + "\n\n")

                    emitter.onNext(ack)
                } else {
                    emitter.onError(NetException(it.responseMsg))
                }
            },{emitter.onError(it)}))
        }
    }

    /**
     * Sends "queryCardNewApply" with an untyped body. Success and failure handling match the other
     * cardService commands.
     */
    fun queryCardNewApply(head: Head, body: Any): Observable<Ack> {

        val request = Request()
        request.head = head
        request.head.cmdType = "queryCardNewApply"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create<Ack> { emitter ->
            emitter.setDisposable(service.cardService(jsonObject).subscribe({
                log.d("response: " + mGson.toJson(it))

                if ("0000" == it.responseCode) {
                    val key = DesUtil.desECBstring_decryptStr(it.signKey, mPriKey)
                    mKey = key
                    val clearText = DesUtil.desECBstring_decryptStr(it.data, key)

                    log.d("data=${it.data}")
                    log.d("clearText=$clearText")

                    val ack = Ack()
                    ack.head = it.head.copy()
                    ack.responseCode = it.responseCode
                    ack.responseMsg = it.responseMsg
                    ack.signKey = it.signKey
                    ack.data = mGson.fromJson(clearText, JsonObject::class.java)

                    log.d("\n\nresponse: " + mGson.toJson(ack) + "\n\n")

                    emitter.onNext(ack)
                } else {
                    emitter.onError(NetException(it.responseMsg))
                }
            },{emitter.onError(it)}))
        }
    }

    /**
     * Sends "cardNewApplyRefund" with a NewCardRefundBody through cardService.
     */
    fun cardNewApplyRefund(head: Head, body: NewCardRefundBody): Observable<Ack> {

        val request = Request()
        request.head = head
        request.head.cmdType = "cardNewApplyRefund"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create<Ack> { emitter ->
            emitter.setDisposable(service.cardService(jsonObject).subscribe({
                log.d("response: " + mGson.toJson(it))

                if ("0000" == it.responseCode) {
                    val key = DesUtil.desECBstring_decryptStr(it.signKey, mPriKey)
                    mKey = key
                    val clearText = DesUtil.desECBstring_decryptStr(it.data, key)

                    log.d("data=${it.data}")
                    log.d("clearText=$clearText")

                    val ack = Ack()
                    ack.head = it.head.copy()
                    ack.responseCode = it.responseCode
                    ack.responseMsg = it.responseMsg
                    ack.signKey = it.signKey
                    ack.data = mGson.fromJson(clearText, JsonObject::class.java)

                    log.d("\n\nresponse: " + mGson.toJson(ack) + "\n\n")

                    emitter.onNext(ack)
                } else {
                    emitter.onError(NetException(it.responseMsg))
                }
            },{emitter.onError(it)}))
        }
    }



    /**
     * Sends "checkRealName" with a CheckRealNameReqBody. As with every command here, only "0000"
     * produces an Ack.
     */
    fun checkRealName(head: Head, body: CheckRealNameReqBody): Observable<Ack> {

        val request = Request()
        request.head = head
        request.head.cmdType = "checkRealName"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create<Ack> { emitter ->
            emitter.setDisposable(service.cardService(jsonObject).subscribe({
                log.d("response: " + mGson.toJson(it))

                if ("0000" == it.responseCode) {
                    val key = DesUtil.desECBstring_decryptStr(it.signKey, mPriKey)
                    mKey = key
                    val clearText = DesUtil.desECBstring_decryptStr(it.data, key)

                    log.d("data=${it.data}")
                    log.d("clearText=$clearText")

                    val ack = Ack()
                    ack.head = it.head.copy()
                    ack.responseCode = it.responseCode
                    ack.responseMsg = it.responseMsg
                    ack.signKey = it.signKey
                    ack.data = mGson.fromJson(clearText, JsonObject::class.java)

                    log.d("\n\nresponse: " + mGson.toJson(ack) + "\n\n")

                    emitter.onNext(ack)
                } else {
                    emitter.onError(NetException(it.responseMsg))
                }
            },{emitter.onError(it)}))
        }
    }

    /**
     * Sends "realName" with a RealNameReqBody and returns the decrypted reply.
     */
    fun realName(head: Head, body: RealNameReqBody): Observable<Ack> {

        val request = Request()
        request.head = head
        request.head.cmdType = "realName"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create<Ack> { emitter ->
            emitter.setDisposable(service.cardService(jsonObject).subscribe({
                log.d("response: " + mGson.toJson(it))

                if ("0000" == it.responseCode) {
                    val key = DesUtil.desECBstring_decryptStr(it.signKey, mPriKey)
                    mKey = key
                    val clearText = DesUtil.desECBstring_decryptStr(it.data, key)

                    log.d("data=${it.data}")
                    log.d("clearText=$clearText")

                    val ack = Ack()
                    ack.head = it.head.copy()
                    ack.responseCode = it.responseCode
                    ack.responseMsg = it.responseMsg
                    ack.signKey = it.signKey
                    ack.data = mGson.fromJson(clearText, JsonObject::class.java)

                    log.d("\n\nresponse: " + mGson.toJson(ack) + "\n\n")

                    emitter.onNext(ack)
                } else {
                    emitter.onError(NetException(it.responseMsg))
                }
            },{emitter.onError(it)}))
        }
    }

    // Queries the real-name registration record.
    fun getRealNameRecord(head: Head, body: Any): Observable<Ack> {

        // The command name sent is "queryCardRealName", which differs from this method's name.
        val request = Request()
        request.head = head
        request.head.cmdType = "queryCardRealName"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create<Ack> { emitter ->
            emitter.setDisposable(service.cardService(jsonObject).subscribe({
                log.d("response: " + mGson.toJson(it))

                if ("0000" == it.responseCode) {
                    val key = DesUtil.desECBstring_decryptStr(it.signKey, mPriKey)
                    mKey = key
                    val clearText = DesUtil.desECBstring_decryptStr(it.data, key)

                    log.d("data=${it.data}")
                    log.d("clearText=$clearText")

                    val ack = Ack()
                    ack.head = it.head.copy()
                    ack.responseCode = it.responseCode
                    ack.responseMsg = it.responseMsg
                    ack.signKey = it.signKey
                    ack.data = mGson.fromJson(clearText, JsonObject::class.java)

                    log.d("\n\nresponse: " + mGson.toJson(ack) + "\n\n")

                    emitter.onNext(ack)
                } else {
                    emitter.onError(NetException(it.responseMsg))
                }
            },{emitter.onError(it)}))
        }
    }

    /**
     * Sends "queryRouteList" with a CustomQueryRouteBody.
     */
    fun queryRouteList(head: Head, body: CustomQueryRouteBody): Observable<Ack> {

        val request = Request()
        request.head = head
        request.head.cmdType = "queryRouteList"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        // Route queries go through customBus instead of cardService, but decryption and Ack
        // building are unchanged.
        return Observable.create<Ack> { emitter ->
            emitter.setDisposable(service.customBus(jsonObject).subscribe({
                log.d("response: " + mGson.toJson(it))

                if ("0000" == it.responseCode) {
                    val key = DesUtil.desECBstring_decryptStr(it.signKey, mPriKey)
                    mKey = key
                    val clearText = DesUtil.desECBstring_decryptStr(it.data, key)

                    log.d("data=${it.data}")
                    log.d("clearText=$clearText")

                    val ack = Ack()
                    ack.head = it.head.copy()
                    ack.responseCode = it.responseCode
                    ack.responseMsg = it.responseMsg
                    ack.signKey = it.signKey
                    ack.data = mGson.fromJson(clearText, JsonObject::class.java)

                    log.d("\n\nresponse: " + mGson.toJson(ack) + "\n\n")

                    emitter.onNext(ack)
                } else {
                    emitter.onError(NetException(it.responseMsg))
                }
            },{emitter.onError(it)}))
        }
    }

    /**
     * Sends "queryRouteDetail" with a QueryRouteDetailBody through customBus.
     */
    fun queryRouteDetail(head: Head, body: QueryRouteDetailBody): Observable<Ack> {

        val request = Request()
        request.head = head
        request.head.cmdType = "queryRouteDetail"

        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val jsonObject = JsonObject()
        jsonObject.addProperty("head", mGson.toJson(request.head))
        jsonObject.addProperty("data", mGson.toJson(request.data))
        jsonObject.addProperty("sign", request.sign)

        return Observable.create<Ack> { emitter ->
            emitter.setDisposable(service.customBus(jsonObject).subscribe({
                log.d("response: " + mGson.toJson(it))

                if ("0000" == it.responseCode) {
                    val key = DesUtil.desECBstring_decryptStr(it.signKey, mPriKey)
                    mKey = key
                    val clearText = DesUtil.desECBstring_decryptStr(it.data, key)

                    log.d("data=${it.data}")
                    log.d("clearText=$clearText")

                    val ack = Ack()
                    ack.head = it.head.copy()
                    ack.responseCode = it.responseCode
                    ack.responseMsg = it.responseMsg
                    ack.signKey = it.signKey
                    ack.data = mGson.fromJson(clearText, JsonObject::class.java)

                    log.d("\n\nresponse: " + mGson.toJson(ack) + "\n\n")

                    emitter.onNext(ack)
                } else {
                    emitter.onError(NetException(it.responseMsg))
                }
            },{emitter.onError(it)}))
        }
    }

    /**
     * Signing key read from the "qrcode.key" system property at construction, with a fixed
     * fallback string when the property is unset. Decryption uses mPriKey, not this value.
     */
    private var priKey: String = System.getProperty("qrcode.key") ?: "DEFAULT_PRIVATE_KEY_PLACEHOLDER"
    private val mGson: Gson = GsonBuilder().disableHtmlEscaping().create()
    /**
     * The base URL comes from the "qrcode.server" system property or a fallback. Retrofit rejects
     * a base URL without a trailing slash, so constructing this class fails if the property is set
     * without one. Replies are parsed by a default Gson from GsonConverterFactory, not by mGson.
     * The RxJava2 adapter is what lets service methods return types that can be subscribed to.
     */
    private val service: QrcodeService = Retrofit.Builder()
            .baseUrl(System.getProperty("qrcode.server") ?: "https://qrcode.example/AppServerWhpe/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(QrcodeService::class.java)
}
