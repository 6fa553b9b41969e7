/*
 * Builds signed requests for thirteen commands and turns each service reply into an RxJava
 * Observable. Every QrcodeRequest method follows the same steps. It sets a fixed cmdType on the
 * Head, converts the body to a JsonObject with mGson and calls generateSign with priKey. It then
 * packs head, data and sign into one outer JsonObject. Eleven methods wrap that object in their
 * own ObservableOnSubscribe class, which posts it through the matching QrcodeService call and
 * emits one String. queryCardOutlets and getNewsTitle instead emit the Ack itself through small
 * Consumer classes. Both lateinit fields must be assigned before these methods or their
 * Observables are used.
 */
package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.request.ApplyRefundBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.NewsTitleRequstBody
import com.valteren.whpe.qrcode.bean.request.QueryCardOutletsBody
import com.valteren.whpe.qrcode.bean.request.QueryChargeRecordBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceBindRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceIdCardRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFacePhotoRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceRegisterRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryFaceRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryLineDetailRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryNearStationRequestBody
import com.valteren.whpe.qrcode.bean.request.QuerySearchRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryStationDetailRequestBody
import com.valteren.whpe.qrcode.bean.request.QuerySuggestRequestBody
import com.valteren.whpe.qrcode.bean.request.Request

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import retrofit2.HttpException

/**
 * Holds the signing key, service and Gson instance that every request method reads; the subscribe
 * classes reach service and mGson through the hbtReq reference they are given.
 */
class QrcodeRequest {
    /**
     * Passed to generateSign by each of the thirteen request methods; being private, it is read
     * only inside this class.
     */
    private var priKey = "YOUR_PRIVATE_KEY"
    /**
     * Read only when a returned Observable is subscribed, not when a request method runs, so it
     * must be set before subscription or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var service: QrcodeService
    /**
     * Unlike service, this is used at once inside every request method to build data and the outer
     * body. It is used again at subscribe time to turn the reply into text, so it must be set
     * before any method is called.
     */
    lateinit var mGson: Gson

    /**
     * Builds the queryRegister command and leaves the network call to FacetotalSubscribe. Example
     * of the resulting body: {"head":"{...queryRegister...}","data":"{...fields of
     * body...}","sign":"..."}, where head and data are JSON text stored as string values, not
     * nested objects.
     */
    fun facetotal(head: Head, body: QueryFaceRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        // cmdType is assigned after the head is attached, so whatever the caller put there is
        // replaced by queryRegister.
        request.head.cmdType = "queryRegister"
        // toJsonTree followed by asJsonObject requires the body to serialize to a JSON object;
        // Gson throws IllegalStateException for any other JSON shape.
        request.data = mGson.toJsonTree(body).asJsonObject
        // Signing comes only after cmdType and data are assigned, so generateSign runs on the
        // completed Request; every method below keeps this same order.
        request.sign = request.generateSign(priKey)

        val requestBody = JsonObject()
        // addProperty with a String stores the serialized head as a JSON string value, so the
        // receiver gets escaped text rather than an object; data on the next line is handled the
        // same way.
        requestBody.addProperty("head", mGson.toJson(request.head))
        requestBody.addProperty("data", mGson.toJson(request.data))
        requestBody.addProperty("sign", request.sign)

        // Observable.create defers the service call: nothing is sent until subscription, and each
        // new subscriber posts this same already-signed requestBody again.
        return Observable.create(
            FacetotalSubscribe(this@QrcodeRequest, requestBody)
        )
    }

    /**
     * Same build steps with cmdType idNoUnique; FaceIdcardCheckSubscribe posts the body through
     * service.faceIdcardCheck and maps the reply to a String.
     */
    fun faceIdcardCheck(head: Head, body: QueryFaceIdCardRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "idNoUnique"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val requestBody = JsonObject()
        requestBody.addProperty("head", mGson.toJson(request.head))
        requestBody.addProperty("data", mGson.toJson(request.data))
        requestBody.addProperty("sign", request.sign)

        return Observable.create(
            FaceIdcardCheckSubscribe(this@QrcodeRequest, requestBody)
        )
    }

    /**
     * cmdType personImageEnable, posted through service.facePhotoCheck by FacePhotoCheckSubscribe
     * once subscribed.
     */
    fun facePhotoCheck(head: Head, body: QueryFacePhotoRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "personImageEnable"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val requestBody = JsonObject()
        requestBody.addProperty("head", mGson.toJson(request.head))
        requestBody.addProperty("data", mGson.toJson(request.data))
        requestBody.addProperty("sign", request.sign)

        return Observable.create(
            FacePhotoCheckSubscribe(this@QrcodeRequest, requestBody)
        )
    }

    /**
     * Traced example: faceRegister(head, body) sets cmdType to register and signs. The Observable
     * it returns posts through service.faceRegister once subscribed. It emits the Ack JSON
     * followed by Preference.hb, or the substitute error reply if an HttpException occurs.
     */
    fun faceRegister(head: Head, body: QueryFaceRegisterRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "register"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val requestBody = JsonObject()
        requestBody.addProperty("head", mGson.toJson(request.head))
        requestBody.addProperty("data", mGson.toJson(request.data))
        requestBody.addProperty("sign", request.sign)

        return Observable.create(
            FaceRegisterSubscribe(this@QrcodeRequest, requestBody)
        )
    }

    /**
     * cmdType bindCard; FaceBindSubscribe posts it through service.faceBind.
     */
    fun faceBind(head: Head, body: QueryFaceBindRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "bindCard"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val requestBody = JsonObject()
        requestBody.addProperty("head", mGson.toJson(request.head))
        requestBody.addProperty("data", mGson.toJson(request.data))
        requestBody.addProperty("sign", request.sign)

        return Observable.create(
            FaceBindSubscribe(this@QrcodeRequest, requestBody)
        )
    }

    /**
     * cmdType nearby; NearStationSubscribe posts it through service.nearStation.
     */
    fun nearStation(head: Head, body: QueryNearStationRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "nearby"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val requestBody = JsonObject()
        requestBody.addProperty("head", mGson.toJson(request.head))
        requestBody.addProperty("data", mGson.toJson(request.data))
        requestBody.addProperty("sign", request.sign)

        return Observable.create(
            NearStationSubscribe(this@QrcodeRequest, requestBody)
        )
    }

    /**
     * cmdType search; StationOrLineSearchSubscribe posts it through service.stationOrLineSearch.
     */
    fun stationOrLineSearch(head: Head, body: QuerySearchRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "search"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val requestBody = JsonObject()
        requestBody.addProperty("head", mGson.toJson(request.head))
        requestBody.addProperty("data", mGson.toJson(request.data))
        requestBody.addProperty("sign", request.sign)
        return Observable.create(
            StationOrLineSearchSubscribe(this@QrcodeRequest, requestBody)
        )
    }

    /**
     * cmdType stationDetail; StationDetailSubscribe posts it through service.stationDetail.
     */
    fun stationDetail(head: Head, body: QueryStationDetailRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "stationDetail"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val requestBody = JsonObject()
        requestBody.addProperty("head", mGson.toJson(request.head))
        requestBody.addProperty("data", mGson.toJson(request.data))
        requestBody.addProperty("sign", request.sign)
        return Observable.create(
            StationDetailSubscribe(this@QrcodeRequest, requestBody)
        )
    }

    /**
     * cmdType lineDetail; LineDetailSubscribe posts it through service.lineDetail.
     */
    fun lineDetail(head: Head, body: QueryLineDetailRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "lineDetail"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)

        val requestBody = JsonObject()
        requestBody.addProperty("head", mGson.toJson(request.head))
        requestBody.addProperty("data", mGson.toJson(request.data))
        requestBody.addProperty("sign", request.sign)
        return Observable.create(
            LineDetailSubscribe(this@QrcodeRequest, requestBody)
        )
    }

    /**
     * cmdType submitSuggest, posted through service.message by MessageSubscribe, which maps
     * replies like the other String classes but makes no logd calls.
     */
    fun message(head: Head, body: QuerySuggestRequestBody): Observable<String> {
        val req = Request()
        req.head = head
        req.head.cmdType = "submitSuggest"
        req.data = mGson.toJsonTree(body).asJsonObject
        req.sign = req.generateSign(priKey)

        val requestBody = JsonObject()
        requestBody.addProperty("head", mGson.toJson(req.head))
        requestBody.addProperty("data", mGson.toJson(req.data))
        requestBody.addProperty("sign", req.sign)

        return Observable.create(
                MessageSubscribe(this@QrcodeRequest, requestBody)
        )
    }

    /**
     * cmdType entityChargeHistory; ChargeHistorySubscribe posts it through service.chargeHistory.
     */
    fun chargeHistory(head: Head, body: QueryChargeRecordBody): Observable<String> {
        val req = Request()
        req.head = head
        req.head.cmdType = "entityChargeHistory"
        req.data = mGson.toJsonTree(body).asJsonObject
        req.sign = req.generateSign(priKey)

        val requestBody = JsonObject()
        requestBody.addProperty("head", mGson.toJson(req.head))
        requestBody.addProperty("data", mGson.toJson(req.data))
        requestBody.addProperty("sign", req.sign)
        return Observable.create(
                ChargeHistorySubscribe(this@QrcodeRequest, requestBody)
        )
    }

    /**
     * Returns the Ack itself rather than a String, so no Preference.hb suffix is added. An
     * HttpException also reaches the subscriber as onError instead of becoming a substitute reply.
     * Within the signed body, the queryCardOutlets cmdType in the head is the command name that
     * differs from a chargeHistory post sent through the same service method.
     */
    fun queryCardOutlets(head: Head, body: QueryCardOutletsBody): Observable<Ack> {
        val req = Request()
        req.head = head
        req.head.cmdType = "queryCardOutlets"
        req.data = mGson.toJsonTree(body).asJsonObject
        req.sign = req.generateSign(priKey)

        val requestBody = JsonObject()
        requestBody.addProperty("head", mGson.toJson(req.head))
        requestBody.addProperty("data", mGson.toJson(req.data))
        requestBody.addProperty("sign", req.sign)

        // posted through the same service call as chargeHistory
        return Observable.create { emitter ->
            service.chargeHistory(requestBody).subscribe(
                    QueryCardOutletsOnNext(emitter),
                    QueryCardOutletsOnError(emitter)
            )
        }
    }

    /**
     * cmdType queryNewSpace, posted through service.getNewsTitle; like queryCardOutlets it emits
     * the Ack object, with the GetNewsTitle consumers forwarding values and errors.
     */
    fun getNewsTitle(head: Head, body: NewsTitleRequstBody): Observable<Ack> {
        val req = Request()
        req.head = head
        req.head.cmdType = "queryNewSpace"
        req.data = mGson.toJsonTree(body).asJsonObject
        req.sign = req.generateSign(priKey)

        val requestBody = JsonObject()
        requestBody.addProperty("head", mGson.toJson(req.head))
        requestBody.addProperty("data", mGson.toJson(req.data))
        requestBody.addProperty("sign", req.sign)

        return Observable.create { emitter ->
            service.getNewsTitle(requestBody).subscribe(
                    GetNewsTitleOnNext(emitter),
                    GetNewsTitleOnError(emitter)
            )
        }
    }

}

//Observable.create实现
class FacetotalSubscribe(val hbtReq: QrcodeRequest, val requstBody: JsonObject) : ObservableOnSubscribe<String>{
    /**
     * Success emits one String: the Ack as JSON with Preference.hb appended, then completes. An
     * HTTP error emits an error reply and completes; any other error goes to onError.
     */
    override fun subscribe(emitter: ObservableEmitter<String>) {
        // Subscribes to service.facetotal at the moment the outer Observable is subscribed; the
        // two Consumers below bridge each inner event to the outer emitter.
        hbtReq.service.facetotal(requstBody).subscribe(
            object  : Consumer<Ack> {
                override fun accept(t: Ack) {
                    logd("test1111: $t")
                    // The Ack is turned back into JSON text with the shared mGson, and
                    // Preference.hb is concatenated right after it with no separator, so a
                    // consumer parsing the text must allow for that suffix.
                    emitter.onNext(hbtReq.mGson.toJson(t)+ Preference.hb);
                    logd("test2222: ${hbtReq.mGson.toJson(t)}")
                    emitter.onComplete();
                }

            },
            object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    logd("test1111: $t")
                    when (t) {
                        is HttpException -> {
                            // Builds a substitute reply whose data comes from
                            // QrcodeUtil.getErrorMsg("-1") and whose sign is succ. An HTTP failure
                            // therefore reaches the subscriber as an ordinary onNext value that
                            // must be told apart by its contents.
                            var info : JsonObject = JsonObject()
                            info.addProperty("data", QrcodeUtil.getErrorMsg("-1"));
                            info.addProperty("sign", "succ");
                            logd("test2222: ${hbtReq.mGson.toJson(info)}")
                            emitter.onNext(hbtReq.mGson.toJson(info) + Preference.hb)
                        }
                        else -> {
                            // Any failure that is not a retrofit2 HttpException, such as a
                            // connection failure, is passed on as onError, so the subscriber's
                            // error handler runs only on this path.
                            emitter.onError(t)
                        }
                    }

                    // After an HTTP error's reply this completes the stream; after onError it is
                    // ignored.
                    emitter.onComplete();
                }

            }
        )
    }
}

//Observable.create实现
class FaceIdcardCheckSubscribe(val hbtReq: QrcodeRequest, val requstBody: JsonObject) : ObservableOnSubscribe<String>{
    /**
     * Same event mapping as FacetotalSubscribe, driven by service.faceIdcardCheck: one String per
     * success, a substitute reply on HttpException and onError otherwise.
     */
    override fun subscribe(emitter: ObservableEmitter<String>) {
        hbtReq.service.faceIdcardCheck(requstBody).subscribe(
            object  : Consumer<Ack> {
                override fun accept(t: Ack) {
                    logd("test1111: $t")
                    emitter.onNext(hbtReq.mGson.toJson(t)+ Preference.hb);
                    logd("test2222: ${hbtReq.mGson.toJson(t)}")
                    emitter.onComplete();
                }

            },
            object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    logd("test1111: $t")
                    when (t) {
                        is HttpException -> {
                            var info : JsonObject = JsonObject()
                            info.addProperty("data", QrcodeUtil.getErrorMsg("-1"));
                            info.addProperty("sign", "succ");
                            logd("test2222: ${hbtReq.mGson.toJson(info)}")
                            emitter.onNext(hbtReq.mGson.toJson(info) + Preference.hb)
                        }
                        else -> {
                            emitter.onError(t)
                        }
                    }

                    emitter.onComplete();
                }

            }
        )
    }
}

//Observable.create实现
class FacePhotoCheckSubscribe(val hbtReq: QrcodeRequest, val requstBody: JsonObject) : ObservableOnSubscribe<String>{
    /**
     * Mirrors FacetotalSubscribe over service.facePhotoCheck; the subscribe classes share no code,
     * so a change to the reply format must be made in each one separately.
     */
    override fun subscribe(emitter: ObservableEmitter<String>) {
        hbtReq.service.facePhotoCheck(requstBody).subscribe(
            object  : Consumer<Ack> {
                override fun accept(t: Ack) {
                    logd("test1111: $t")
                    emitter.onNext(hbtReq.mGson.toJson(t)+ Preference.hb);
                    logd("test2222: ${hbtReq.mGson.toJson(t)}")
                    emitter.onComplete();
                }

            },
            object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    logd("test1111: $t")
                    when (t) {
                        is HttpException -> {
                            var info : JsonObject = JsonObject()
                            info.addProperty("data", QrcodeUtil.getErrorMsg("-1"));
                            info.addProperty("sign", "succ");
                            logd("test2222: ${hbtReq.mGson.toJson(info)}")
                            emitter.onNext(hbtReq.mGson.toJson(info) + Preference.hb)
                        }
                        else -> {
                            emitter.onError(t)
                        }
                    }

                    emitter.onComplete();
                }

            }
        )
    }
}

//Observable.create实现
class FaceRegisterSubscribe(val hbtReq: QrcodeRequest, val requstBody: JsonObject) : ObservableOnSubscribe<String>{
    /**
     * Runs over service.faceRegister. The success path calls onComplete right after its single
     * onNext, so RxJava drops any further Ack from the inner source once the emitter has
     * terminated.
     */
    override fun subscribe(emitter: ObservableEmitter<String>) {
        hbtReq.service.faceRegister(requstBody).subscribe(
            object  : Consumer<Ack> {
                override fun accept(t: Ack) {
                    logd("test1111: $t")
                    emitter.onNext(hbtReq.mGson.toJson(t)+ Preference.hb);
                    logd("test2222: ${hbtReq.mGson.toJson(t)}")
                    emitter.onComplete();
                }

            },
            object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    logd("test1111: $t")
                    when (t) {
                        is HttpException -> {
                            var info : JsonObject = JsonObject()
                            info.addProperty("data", QrcodeUtil.getErrorMsg("-1"));
                            info.addProperty("sign", "succ");
                            logd("test2222: ${hbtReq.mGson.toJson(info)}")
                            emitter.onNext(hbtReq.mGson.toJson(info) + Preference.hb)
                        }
                        else -> {
                            emitter.onError(t)
                        }
                    }

                    emitter.onComplete();
                }

            }
        )
    }
}

//Observable.create实现
class FaceBindSubscribe(val hbtReq: QrcodeRequest, val requstBody: JsonObject) : ObservableOnSubscribe<String>{
    /**
     * Runs over service.faceBind with the same String mapping; the outer type stays
     * Observable<String> even on failure because the substitute reply is also text.
     */
    override fun subscribe(emitter: ObservableEmitter<String>) {
        hbtReq.service.faceBind(requstBody).subscribe(
            object  : Consumer<Ack> {
                override fun accept(t: Ack) {
                    logd("test1111: $t")
                    emitter.onNext(hbtReq.mGson.toJson(t)+ Preference.hb);
                    logd("test2222: ${hbtReq.mGson.toJson(t)}")
                    emitter.onComplete();
                }

            },
            object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    logd("test1111: $t")
                    when (t) {
                        is HttpException -> {
                            // A fresh JsonObject holds only data and sign, so nothing from the
                            // failed call, such as its HTTP status, appears in the emitted reply.
                            var info : JsonObject = JsonObject()
                            info.addProperty("data", QrcodeUtil.getErrorMsg("-1"));
                            info.addProperty("sign", "succ");
                            logd("test2222: ${hbtReq.mGson.toJson(info)}")
                            emitter.onNext(hbtReq.mGson.toJson(info) + Preference.hb)
                        }
                        else -> {
                            emitter.onError(t)
                        }
                    }

                    emitter.onComplete();
                }

            }
        )
    }
}


//Observable.create实现
class NearStationSubscribe(val hbtReq: QrcodeRequest, val requstBody: JsonObject) : ObservableOnSubscribe<String>{
    /**
     * Runs over service.nearStation. The thrown type alone decides the path: only
     * retrofit2.HttpException is converted into a reply, and every other Throwable goes to
     * onError.
     */
    override fun subscribe(emitter: ObservableEmitter<String>) {
        hbtReq.service.nearStation(requstBody).subscribe(
            object  : Consumer<Ack> {
                override fun accept(t: Ack) {
                    logd("test1111: $t")
                    emitter.onNext(hbtReq.mGson.toJson(t)+ Preference.hb);
                    logd("test2222: ${hbtReq.mGson.toJson(t)}")
                    emitter.onComplete();
                }

            },
            object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    logd("test1111: $t")
                    when (t) {
                        is HttpException -> {
                            var info : JsonObject = JsonObject()
                            info.addProperty("data", QrcodeUtil.getErrorMsg("-1"));
                            info.addProperty("sign", "succ");
                            logd("test2222: ${hbtReq.mGson.toJson(info)}")
                            emitter.onNext(hbtReq.mGson.toJson(info) + Preference.hb)
                        }
                        else -> {
                            emitter.onError(t)
                        }
                    }

                    emitter.onComplete();
                }

            }
        )
    }
}

//Observable.create实现
class StationOrLineSearchSubscribe(val hbtReq: QrcodeRequest, val requstBody: JsonObject) : ObservableOnSubscribe<String>{
    /**
     * Runs over service.stationOrLineSearch; the requestBody captured at construction is posted
     * unchanged on every subscription.
     */
    override fun subscribe(emitter: ObservableEmitter<String>) {
        hbtReq.service.stationOrLineSearch(requstBody).subscribe(
            object  : Consumer<Ack> {
                override fun accept(t: Ack) {
                    logd("test1111: $t")
                    emitter.onNext(hbtReq.mGson.toJson(t)+ Preference.hb);
                    logd("test2222: ${hbtReq.mGson.toJson(t)}")
                    emitter.onComplete();
                }

            },
            object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    logd("test1111: $t")
                    when (t) {
                        is HttpException -> {
                            var info : JsonObject = JsonObject()
                            info.addProperty("data", QrcodeUtil.getErrorMsg("-1"));
                            info.addProperty("sign", "succ");
                            logd("test2222: ${hbtReq.mGson.toJson(info)}")
                            emitter.onNext(hbtReq.mGson.toJson(info) + Preference.hb)
                        }
                        else -> {
                            emitter.onError(t)
                        }
                    }

                    emitter.onComplete();
                }

            }
        )
    }
}


//Observable.create实现
class StationDetailSubscribe(val hbtReq: QrcodeRequest, val requstBody: JsonObject) : ObservableOnSubscribe<String>{
    /**
     * Runs over service.stationDetail. The second logd call follows onNext, so it runs only after
     * the downstream onNext has returned normally.
     */
    override fun subscribe(emitter: ObservableEmitter<String>) {
        hbtReq.service.stationDetail(requstBody).subscribe(
            object  : Consumer<Ack> {
                override fun accept(t: Ack) {
                    logd("test1111: $t")
                    emitter.onNext(hbtReq.mGson.toJson(t)+ Preference.hb);
                    logd("test2222: ${hbtReq.mGson.toJson(t)}")
                    emitter.onComplete();
                }

            },
            object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    logd("test1111: $t")
                    when (t) {
                        is HttpException -> {
                            var info : JsonObject = JsonObject()
                            info.addProperty("data", QrcodeUtil.getErrorMsg("-1"));
                            info.addProperty("sign", "succ");
                            logd("test2222: ${hbtReq.mGson.toJson(info)}")
                            emitter.onNext(hbtReq.mGson.toJson(info) + Preference.hb)
                        }
                        else -> {
                            emitter.onError(t)
                        }
                    }

                    emitter.onComplete();
                }

            }
        )
    }
}

//Observable.create实现
class LineDetailSubscribe(val hbtReq: QrcodeRequest, val requstBody: JsonObject) : ObservableOnSubscribe<String>{
    /**
     * Runs over service.lineDetail with the same two-path error handling as the other String
     * subscribe classes.
     */
    override fun subscribe(emitter: ObservableEmitter<String>) {
        hbtReq.service.lineDetail(requstBody).subscribe(
            object  : Consumer<Ack> {
                override fun accept(t: Ack) {
                    logd("test1111: $t")
                    emitter.onNext(hbtReq.mGson.toJson(t)+ Preference.hb);
                    logd("test2222: ${hbtReq.mGson.toJson(t)}")
                    emitter.onComplete();
                }

            },
            object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    logd("test1111: $t")
                    when (t) {
                        is HttpException -> {
                            var info : JsonObject = JsonObject()
                            info.addProperty("data", QrcodeUtil.getErrorMsg("-1"));
                            info.addProperty("sign", "succ");
                            logd("test2222: ${hbtReq.mGson.toJson(info)}")
                            emitter.onNext(hbtReq.mGson.toJson(info) + Preference.hb)
                        }
                        else -> {
                            emitter.onError(t)
                        }
                    }

                    emitter.onComplete();
                }

            }
        )
    }
}

//Observable.create实现
class MessageSubscribe(val hbtReq: QrcodeRequest, val requstBody: JsonObject) : ObservableOnSubscribe<String>{
    /**
     * Same success and error mapping as FacetotalSubscribe, without logging. A non-HTTP error
     * goes to onError.
     */
    override fun subscribe(emitter: ObservableEmitter<String>) {
        // Unlike the other String subscribe classes this one calls logd nowhere, so neither a
        // reply nor a failure leaves a log line from this class.
        hbtReq.service.message(requstBody).subscribe(
                object  : Consumer<Ack> {
                    override fun accept(t: Ack) {

                        emitter.onNext(hbtReq.mGson.toJson(t)+ Preference.hb);

                        emitter.onComplete();
                    }

                },
                object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {

                        when (t) {
                            is HttpException -> {
                                val info : JsonObject = JsonObject()
                                info.addProperty("data", QrcodeUtil.getErrorMsg("-1"));
                                info.addProperty("sign", "succ");

                                emitter.onNext(hbtReq.mGson.toJson(info) + Preference.hb)
                            }
                            else -> {
                                emitter.onError(t)
                            }
                        }

                        emitter.onComplete();
                    }

                }
        )
    }
}

//Observable.create实现
class ChargeHistorySubscribe(val hbtReq: QrcodeRequest, val requstBody: JsonObject) : ObservableOnSubscribe<String>{
    /**
     * Runs over service.chargeHistory. queryCardOutlets posts through that same service method,
     * but with its own Ack consumers rather than this class.
     */
    override fun subscribe(emitter: ObservableEmitter<String>) {
        hbtReq.service.chargeHistory(requstBody).subscribe(
            object  : Consumer<Ack> {
                override fun accept(t: Ack) {
                    logd("test1111: $t")
                    emitter.onNext(hbtReq.mGson.toJson(t)+ Preference.hb);
                    logd("test2222: ${hbtReq.mGson.toJson(t)}")
                    emitter.onComplete();
                }

            },
            object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    logd("test1111: $t")
                    when (t) {
                        is HttpException -> {
                            var info : JsonObject = JsonObject()
                            info.addProperty("data", QrcodeUtil.getErrorMsg("-1"));
                            info.addProperty("sign", "succ");
                            logd("test2222: ${hbtReq.mGson.toJson(info)}")
                            emitter.onNext(hbtReq.mGson.toJson(info) + Preference.hb)
                        }
                        else -> {
                            emitter.onError(t)
                        }
                    }

                    emitter.onComplete();
                }

            }
        )
    }
}

/**
 * Passes the Ack through unchanged and completes, as the service call yields one reply.
 */
class QueryCardOutletsOnNext(private val emitter: ObservableEmitter<Ack>): Consumer<Ack> {
    override fun accept(t: Ack) {
        emitter.onNext(t)
        // After this call the outer emitter is terminated, so any later Ack from the service is
        // dropped rather than delivered.
        emitter.onComplete()
    }
}
/**
 * Forwards every Throwable, including HttpException, as onError. The String subscribe classes
 * turn an HTTP error into an error reply instead.
 */
class QueryCardOutletsOnError(private val emitter: ObservableEmitter<Ack>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // onError alone terminates the queryCardOutlets stream on this path; the onComplete in
        // QueryCardOutletsOnNext is not reached.
        emitter.onError(t)
    }
}


/**
 * Bridges service.getNewsTitle successes into the Observable returned by getNewsTitle, forwarding
 * each Ack as received without serializing it.
 */
class GetNewsTitleOnNext(private val emitter: ObservableEmitter<Ack>): Consumer<Ack> {
    override fun accept(t: Ack) {
        emitter.onNext(t)
    }
}
/**
 * Forwards every Throwable, HttpException included, so getNewsTitle subscribers handle HTTP
 * failures in their own onError rather than as a substitute reply.
 */
class GetNewsTitleOnError(private val emitter: ObservableEmitter<Ack>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        emitter.onError(t)
    }
}

