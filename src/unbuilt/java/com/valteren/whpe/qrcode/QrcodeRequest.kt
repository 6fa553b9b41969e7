package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.ConsumeDetailAckBody
import com.valteren.whpe.qrcode.bean.ack.ConsumeItem
import com.valteren.whpe.qrcode.bean.ack.PlatfromUserSyncAckBody
import com.valteren.whpe.qrcode.bean.ack.PullQrcodeAckBody
import com.valteren.whpe.qrcode.bean.ack.TradeItem
import com.valteren.whpe.qrcode.bean.request.ApplyQrcodeRequestBody
import com.valteren.whpe.qrcode.bean.request.ConsumeDetailRequestBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.HeadWithoutEmptyStringTypeAdapter
import com.valteren.whpe.qrcode.bean.request.LoadQrParamConfigRequestBody
import com.valteren.whpe.qrcode.bean.request.LoginRequestBody
import com.valteren.whpe.qrcode.bean.request.PlatfromUserSyncRequestBody
import com.valteren.whpe.qrcode.bean.request.PullQrcodeRequestBody
import com.valteren.whpe.qrcode.bean.request.QrcodeStatusQueryRequestBody
import com.valteren.whpe.qrcode.bean.request.QuerySmsRequestBody
import com.valteren.whpe.qrcode.bean.request.Request
import com.valteren.whpe.qrcode.utils.MD5Util
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

// The members of QrcodeRequest that wait for their subscribers' consumers (login, QR code).
class QrcodeRequest {

 /**
  * The cmdType is "sendCheckMsg". Only this request adds a check value to the body, derived from
  * cityCode, phoneNum and currentTime in the head and body.
  */
 fun querySms(head: Head, body : QuerySmsRequestBody): Observable<String> {

        //step 1, 生成不加签的request
        val  request = Request()
        request.head = head
        // This stores the caller's Head object itself, so setting cmdType here also changes the
        // caller's instance. The command name must be in place before generateSign, because the
        // signature covers the head.
        request.head.cmdType = "sendCheckMsg"

        //校验值生成，并填充
        val util = MD5Util()
        var checkvalue = ""
        try {
            val outerStep1 = util.md5Digest(head.cityCode + body.phoneNum)
            val outerStep2 = util.md5Digest(outerStep1 + head.currentTime)
            // The check value is the first 5 hex characters of md5(md5(cityCode + phoneNum) +
            // currentTime). If hashing throws, the error is only printed, and the request goes out
            // with checkvalue left as "".
            checkvalue = outerStep2.substring(0, 5)
        } catch (e: Exception) {
            e.printStackTrace()

        }
        // Set this before toJsonTree below, because request.data is a snapshot of the body taken
        // at that point. Later changes to the body are not sent or signed.
        body.checkvalue = checkvalue

        val jsonTree = mGson.toJsonTree(body)
        var jsonObj = jsonTree.asJsonObject
        request.data = jsonObj

        //STEP2, 进行签名，并将data数据转换成payload里面的String
        request.sign = request.generateSign(priKey)

        //填充数据到payload
        val payload = JsonObject()
        // Head and data are added as JSON strings, not nested objects. The server receives them as
        // escaped string values next to the sign.
        payload.addProperty("head", mGson.toJson(request.head))
        payload.addProperty("data", mGson.toJson(request.data))
        payload.addProperty("sign", request.sign)


        // Observable.create runs its source once per subscription. Each subscribe sends the
        // request again, and nothing is sent until a subscriber attaches.
        val observable = Observable.create<String> (SmsSubscribe(this, payload))

        return observable
    }


    /**
     * The cmdType is "toLogin". The body is sent as given, with no extra fields added.
     */
    fun login(head: Head, body: LoginRequestBody): Observable<String> {


        //生成不加签的request
        val  request = Request()
        request.head = head
        request.head.cmdType = "toLogin"

        val jsonTree = mGson.toJsonTree(body)
        var jsonObj = jsonTree.asJsonObject
        request.data = jsonObj

        //STEP2, 进行签名，并将data数据转换成payload里面的String
        request.sign = request.generateSign(priKey)

        //填充数据到payload
        val payload = JsonObject()
        payload.addProperty("head", mGson.toJson(request.head))
        payload.addProperty("data", mGson.toJson(request.data))
        payload.addProperty("sign", request.sign)

        val observable = Observable.create<String> (LoginSubscriber(this, payload))

        return observable
    }

    /**
     * The cmdType is "cityParamConfig".
     */
    fun loadQrParam(head: Head, body: LoadQrParamConfigRequestBody): Observable<String> {

        //生成不加签的request
        val  request = Request()
        request.head = head
        request.head.cmdType = "cityParamConfig"

        val jsonTree = mGson.toJsonTree(body)
        var jsonObj = jsonTree.asJsonObject
        request.data = jsonObj

        //STEP2, 进行签名，并将data数据转换成payload里面的String
        request.sign = request.generateSign(priKey)

        //填充数据到payload
        val payload = JsonObject()
        payload.addProperty("head", mGson.toJson(request.head))
        payload.addProperty("data", mGson.toJson(request.data))
        payload.addProperty("sign", request.sign)

        val observable = Observable.create<String> (LoadQrParamSubscriber(this, payload))

        return observable
    }


    /**
     * Unlike the other calls, this observable is typed to PlatfromUserSyncAckBody, not String, so
     * its subscriber emits the parsed ack.
     */
    fun platfromLogin(head: Head, body: PlatfromUserSyncRequestBody): Observable<PlatfromUserSyncAckBody> {


        //生成不加签的request
        val  request = Request()
        request.head = head
        request.head.cmdType = "userSynchro"

        val jsonTree = mGson.toJsonTree(body)
        var jsonObj = jsonTree.asJsonObject
        request.data = jsonObj

        //STEP2, 进行签名，并将data数据转换成payload里面的String
        request.sign = request.generateSign(priKey)

        //填充数据到payload
        val payload = JsonObject()
        payload.addProperty("head", mGson.toJson(request.head))
        payload.addProperty("data", mGson.toJson(request.data))
        payload.addProperty("sign", request.sign)

        val observable = Observable.create<PlatfromUserSyncAckBody>(PlatfromLoginSubscriber(this, payload))

        return observable

    }


    /**
     * The cmdType is "cardInfoCheck".
     */
    fun queryCardInfo(head: Head, body: QrcodeStatusQueryRequestBody): Observable<String> {

        //生成不加签的request
        val  request = Request()
        request.head = head
        request.head.cmdType = "cardInfoCheck"

        val jsonTree = mGson.toJsonTree(body)
        var jsonObj = jsonTree.asJsonObject
        request.data = jsonObj

        //STEP2, 进行签名，并将data数据转换成payload里面的String
        val sign = request.generateSign(priKey)
        // The sign is kept in a local first, but it is the same value stored on the request.
        request.sign = sign

        //填充数据到payload
        val payload = JsonObject()
        payload.addProperty("head", mGson.toJson(request.head))
        payload.addProperty("data", mGson.toJson(request.data))
        payload.addProperty("sign", request.sign)

        // In test mode the payload and sign are still built, but they are discarded. The
        // observable emits one "{}" and never calls onComplete.
        if (FORTEST) {
            val observable = Observable.create<String> {
                info ->
                info.onNext(mGson.toJson(Any()))
            }

            return observable
        }

        val observable = Observable.create<String> (QueryCardInfoSource(this, payload))

        return observable
    }


    /**
     * The cmdType is "openQrCard".
     */
    fun applyQrCard(head: Head, body: ApplyQrcodeRequestBody): Observable<String> {

        //生成不加签的request
        val  request = Request()
        request.head = head
        request.head.cmdType = "openQrCard"

        val jsonTree = mGson.toJsonTree(body)
        var jsonObj = jsonTree.asJsonObject
        request.data = jsonObj

        //STEP2, 进行签名，并将data数据转换成payload里面的String
        val sign = request.generateSign(priKey)
        request.sign = sign

        //填充数据到payload
        val payload = JsonObject()
        payload.addProperty("head", mGson.toJson(request.head))
        payload.addProperty("data", mGson.toJson(request.data))
        payload.addProperty("sign", request.sign)

        // In test mode this emits one "{}" without completing, and the built payload is not used.
        if(FORTEST) {
            val observable = Observable.create<String> {info ->
                info.onNext(mGson.toJson(Any()))


            }

            return observable
        }

        val observable = Observable.create<String> (ApplyQrCardOnSubscribe(this, payload))

        return observable
    }


    /**
     * The cmdType is "pullQrCode".
     */
    fun pullQrcode(head: Head, body: PullQrcodeRequestBody): Observable<String> {

        //生成不加签的request
        val  request = Request()
        request.head = head
        request.head.cmdType = "pullQrCode"

        val jsonTree = mGson.toJsonTree(body)
        var jsonObj = jsonTree.asJsonObject
        request.data = jsonObj

        //STEP2, 进行签名，并将data数据转换成payload里面的String
        request.sign = request.generateSign(priKey)

        //填充数据到payload
        val payload = JsonObject()
        payload.addProperty("head", mGson.toJson(request.head))
        payload.addProperty("data", mGson.toJson(request.data))
        payload.addProperty("sign", request.sign)

        // In test mode this emits one fixed ack, serialized to JSON, instead of contacting the
        // server.
        if(FORTEST) {
            val ack = PullQrcodeAckBody()
            ack.qrData = "80020810000000000000011000000000000000000110000001100000010100050000F8410BABB61F04CE4E2636CDC8D537791309DC98338C52BDA309A4EBDA444B912030123101200101001FBAA596B117344870418AE00C3AFA0BC43F5602E406259EA94F96DD2D7C734E4275D91DB83F5AB56271404EF50322BB7592FBCDD74BBD0FBFCCC08898CE94994A911A2300A177C6FBF2C9F01390A5ED8325716B5AAA8C893D4BDC459EB4623A9C4A309AEC60FE28082A9CA68D16C3FB5BD6DC7F7DEED7BAE6A948DA9A3374E5D74C4B68E9"
            val observable = Observable.create<String> {
                info -> info.onNext(mGson.toJson(ack))
            }
            return observable
        }

        val observable = Observable.create<String> (PullQrcodeSource(this, payload))

        return observable
    }


    /**
     * The cmdType is "sourceDetailed". body.sourceType selects which list the test data fills.
     */
    fun consumeDetailQuery(head: Head, body: ConsumeDetailRequestBody): Observable<String> {

        //生成不加签的request
        val  request = Request()
        request.head = head
        request.head.cmdType = "sourceDetailed"

        val jsonTree = mGson.toJsonTree(body)
        var jsonObj = jsonTree.asJsonObject
        request.data = jsonObj

        //STEP2, 进行签名，并将data数据转换成payload里面的String
        val sign = request.generateSign(priKey)
        request.sign = sign

        //填充数据到payload
        val payload = JsonObject()
        payload.addProperty("head", mGson.toJson(request.head))
        payload.addProperty("data", mGson.toJson(request.data))
        payload.addProperty("sign", request.sign)


        if(FORTEST) {
            val ack = ConsumeDetailAckBody()

            // Only "oweData", "tradeData" and "budData" add a sample item. Any other sourceType
            // yields an ack with all lists empty.
            if ("oweData"==body.sourceType) {
                val OweTradeDetail = ConsumeItem()
                OweTradeDetail.tableTradeNo = "123456789"
                OweTradeDetail.amount = 100
                OweTradeDetail.orderStatus = "00"
                OweTradeDetail.consumeTime = "20181010121010"
                OweTradeDetail.routeNo = "100"
                OweTradeDetail.terminalNo = "64001000"
                OweTradeDetail.cityCode = "0027"
                OweTradeDetail.cityCode = "武汉"
                ack.oweData.add(OweTradeDetail)

            } else if ("tradeData"==body.sourceType) {
                val tradeDetail = TradeItem()
                tradeDetail.tradeTime="20181001120000"
                tradeDetail.tradeType="00"
                tradeDetail.tradePayWay="01"
                tradeDetail.tradeAmount= 200
                ack.tradeData.add(tradeDetail)

            } else if ("budData"==body.sourceType) {
                val OweTradeDetail = ConsumeItem()
                OweTradeDetail.tableTradeNo = "123456789"
                OweTradeDetail.amount = 100
                OweTradeDetail.orderStatus = "00"
                OweTradeDetail.consumeTime = "20181010121010"
                OweTradeDetail.routeNo = "100"
                OweTradeDetail.terminalNo = "64001000"
                OweTradeDetail.cityCode = "0027"
                OweTradeDetail.cityCode = "武汉"

                ack.busData.add(OweTradeDetail)

            }

            val observable = Observable.create<String> { info ->
                info.onNext(mGson.toJson(ack))


            }

            return observable
        }

        val observable = Observable.create<String> (ConsumeDetailQuerySubscriber(this, payload))

        return observable
    }

}
