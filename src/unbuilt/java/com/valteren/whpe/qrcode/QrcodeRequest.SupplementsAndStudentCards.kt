/*
 * Turns each typed request body into a signed envelope, hands it to a QrcodeService call and
 * returns an Observable of the reply. Each builder method puts the caller's Head into a new
 * Request and stamps a fixed cmdType on it. It then converts the body to a JSON object with the
 * shared Gson, signs with priKey, and flattens head, data and sign into one JsonObject. The
 * envelope is built as soon as the method is called, while the network call starts only when the
 * returned Observable is subscribed. Card-history and student-card queries forward the service
 * stream directly, while supplement and refund calls hand the envelope to OnSubscribe helpers.
 */
package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.request.ApplySupplementRequestBody
import com.valteren.whpe.qrcode.bean.request.CarefulRecordPostBody
import com.valteren.whpe.qrcode.bean.request.GetRefundRecordBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.QuerySupplementListRequestBody
import com.valteren.whpe.qrcode.bean.request.Request
import com.valteren.whpe.qrcode.bean.request.StudentCardPostBody
import com.valteren.whpe.qrcode.bean.request.StudentCardRefundBody
import com.valteren.whpe.qrcode.bean.request.StudentCardSettingPostBody
import com.valteren.whpe.qrcode.bean.request.SupplementResultConfirmRequestBody

import io.reactivex.Observable
import okhttp3.ResponseBody

// Builds signed requests, wraps them in a JSON object and sends them through the service as observables.
class QrcodeRequest {
    /**
     * One service instance per QrcodeRequest; every method sends through it, including the lambdas
     * that run later on subscription.
     */
    private var service = QrcodeService()

    /**
     * Any body type is accepted, but toJsonTree(body).asJsonObject throws if the body does not
     * serialize to a JSON object (a String becomes a primitive, null becomes JsonNull), and that
     * happens on the calling thread before any Observable exists.
     */
    fun querryCardChargeHistory(head:Head, body: Any): Observable<Ack>{
        val request = Request()
        request.head = head
        // request.head is the same object the caller passed, so this also changes the caller's
        // Head; a Head reused across calls keeps whichever cmdType was set last.
        request.head.cmdType = "entityChargeHistory"
        request.data = mGson.toJsonTree(body).asJsonObject
        // Signing comes after head and data are assigned, so whatever generateSign reads from the
        // request already holds this call's command type and body.
        request.sign = request.generateSign(priKey)
        var json = JsonObject()
        // head and data are added as strings produced by toJson, not as nested objects, so the
        // payload carries escaped JSON text, e.g. "head":
        // "{\"cmdType\":\"entityChargeHistory\",...}".
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign)
        // create with setDisposable ties the inner service subscription to the returned
        // Observable, so disposing one disposes the other. Each new subscriber triggers a fresh
        // service call with the same already-signed json.
        return Observable.create<Ack> { emitter ->
            emitter.setDisposable(service.chargeHistory(json).subscribe({emitter.onNext(it)}, {emitter.onError(it)}, {emitter.onComplete()}))
        }
    }

    /**
     * Builds the same envelope and cmdType as querryCardChargeHistory and sends it through
     * chargeHistory; only the declared body type differs.
     */
    fun querryCardCarefulHistory(head:Head, body: CarefulRecordPostBody): Observable<Ack>{
        val request = Request()
        request.head = head
        request.head.cmdType = "entityChargeHistory"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        var json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign)
        return Observable.create<Ack> { emitter ->
            emitter.setDisposable(service.chargeHistory(json).subscribe({emitter.onNext(it)}, {emitter.onError(it)}, {emitter.onComplete()}))
        }
    }

    /**
     * Returns String rather than Ack; what gets emitted is decided by
     * QuerySupplementListOnSubscribe, which receives the service and the finished envelope.
     */
    fun querySupplementList(head:Head, body: QuerySupplementListRequestBody): Observable<String>{
        val request = Request()
        request.head = head
        request.head.cmdType = "querySupplementOrder"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        var json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign)
        // Prints the whole envelope, sign included, to standard output when the method is called,
        // not when the Observable is subscribed.
        println("--> request = ${mGson.toJson(json)}")
        return Observable.create(QuerySupplementListOnSubscribe(service, json))
    }

    /**
     * Same envelope steps with cmdType cpuSupplement; ApplySupplementOnSubscribe decides what is
     * emitted.
     */
    fun applySupplement(head:Head, body: ApplySupplementRequestBody): Observable<String>{
        val request = Request()
        request.head = head
        request.head.cmdType = "cpuSupplement"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        var json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(json)}")
        return Observable.create(ApplySupplementOnSubscribe(service, json))
    }

    /**
     * Same envelope steps with cmdType cpuResultMakeSure; emission is handled by
     * SupplementResultConfirmOnSubscribe.
     */
    fun supplementResultConfirm(head:Head, body: SupplementResultConfirmRequestBody): Observable<String>{
        val request = Request()
        request.head = head
        request.head.cmdType = "cpuResultMakeSure"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        var json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign)
        println("--> request = ${mGson.toJson(json)}")
        return Observable.create(SupplementResultConfirmOnSubscribe(service, json))
    }

    /**
     * Unlike the other methods, no Request, head or sign is built; the order number goes to the
     * service as given and the raw ResponseBody is forwarded.
     */
    fun exportInsurancePolicy(merchantOrderNo: String): Observable<ResponseBody>{
        return Observable.create<ResponseBody> { emitter ->
            emitter.setDisposable(service.exportInsurancePolicy(merchantOrderNo).subscribe({emitter.onNext(it)}, {emitter.onError(it)}, {emitter.onComplete()}))
        }
    }

    /**
     * Envelope with cmdType queryInfo, forwarded from getStudentCardsInfo as Ack values.
     */
    fun getStudentCardsInfo(head: Head, body: StudentCardPostBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryInfo"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        var json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign)
        return Observable.create<Ack> { emitter ->
            emitter.setDisposable(service.getStudentCardsInfo(json).subscribe({emitter.onNext(it)}, {emitter.onError(it)}, {emitter.onComplete()}))
        }
    }

    /**
     * Envelope with cmdType faceCardSetting, sent through studentChargeMoneyList.
     */
    fun getStudentChargeMoney(head: Head, body: StudentCardSettingPostBody): Observable<Ack> {
        val request = Request()
        request.head = head
        request.head.cmdType = "faceCardSetting"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        var json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign)
        return Observable.create<Ack> { emitter ->
            emitter.setDisposable(service.studentChargeMoneyList(json).subscribe({emitter.onNext(it)}, {emitter.onError(it)}, {emitter.onComplete()}))
        }
    }

    /**
     * Envelope with cmdType rechargeRecord, sent through studentChargeRecord.
     */
    fun studentChargeRecord(head: Head,body: StudentCardPostBody):Observable<Ack>{
        val request = Request()
        request.head = head
        request.head.cmdType = "rechargeRecord"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        var json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign)
        return Observable.create<Ack> { emitter ->
            emitter.setDisposable(service.studentChargeRecord(json).subscribe({emitter.onNext(it)}, {emitter.onError(it)}, {emitter.onComplete()}))
        }
    }

    /**
     * The refund reply is emitted as a String by StudentChargeRefundOnSubscribe; unlike the
     * supplement methods, nothing is printed here.
     */
    fun studentChargerefund(head: Head,body: StudentCardRefundBody):Observable<String>{
        val request = Request()
        request.head = head
        request.head.cmdType = "refundOrder"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        var json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign)
        return Observable.create(StudentChargeRefundOnSubscribe(service, json));
    }

    /**
     * Uses cmdType byCarRecord but the same studentChargeRecord service call and body type as
     * studentChargeRecord, so in the envelope only cmdType and the body's contents differ between
     * the two.
     */
    fun studentRideRecord(head: Head, body: StudentCardPostBody): Observable<Ack>{
        val request = Request()
        request.head = head
        request.head.cmdType = "byCarRecord"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        var json = JsonObject()
        json.addProperty("head", mGson.toJson(request.head))
        json.addProperty("data", mGson.toJson(request.data))
        json.addProperty("sign", request.sign)
        return Observable.create<Ack> { emitter ->
            emitter.setDisposable(service.studentChargeRecord(json).subscribe({emitter.onNext(it)}, {emitter.onError(it)}, {emitter.onComplete()}))
        }
    }

    /**
     * Passed to every generateSign call; although declared after the methods, its initializer runs
     * during construction, before any method can be called.
     */
    private var priKey = ""
    /**
     * One Gson shared by all methods, used both for the toJsonTree conversion of bodies and for
     * the toJson strings placed in the envelope.
     */
    private val mGson = Gson()
}
