/*
 * Adds two more command builders: a platform user sync and a consumption detail query. Both take
 * the same path as the others: cmdType on the caller's Head, the body as a JSON tree through
 * mGson, a sign made with priKey, and a payload with head and data as JSON strings. The user sync
 * stream is typed with its ack class; the detail query emits a JSON string, and with FORTEST set
 * it answers with sample records picked by sourceType.
 */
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
     * cmdType "userSynchro". The result is typed as PlatfromUserSyncAckBody and produced by
     * PlatfromLoginSubscriber when subscribed.
     */
    fun platfromLogin(head: Head, body: PlatfromUserSyncRequestBody): Observable<PlatfromUserSyncAckBody> {


        //生成不加签的request
        val  request = Request()
        request.head = head
        request.head.cmdType = "userSynchro"

        request.data = mGson.toJsonTree(body).asJsonObject

        //STEP2, 进行签名，并将data数据转换成payload里面的String
        request.sign = request.generateSign(priKey)

        //填充数据到payload
        val payload = JsonObject()
        payload.addProperty("head", mGson.toJson(request.head))
        payload.addProperty("data", mGson.toJson(request.data))
        payload.addProperty("sign", request.sign)

        return Observable.create<PlatfromUserSyncAckBody>(PlatfromLoginSubscriber(this, payload))

    }


    /**
     * cmdType "sourceDetailed". The body's sourceType selects which list the test branch fills;
     * the real request sends it as part of data.
     */
    fun consumeDetailQuery(head: Head, body: ConsumeDetailRequestBody): Observable<String> {

        //生成不加签的request
        val  request = Request()
        request.head = head
        request.head.cmdType = "sourceDetailed"

        request.data = mGson.toJsonTree(body).asJsonObject

        //STEP2, 进行签名，并将data数据转换成payload里面的String
        request.sign = request.generateSign(priKey)

        //填充数据到payload
        val payload = JsonObject()
        payload.addProperty("head", mGson.toJson(request.head))
        payload.addProperty("data", mGson.toJson(request.data))
        payload.addProperty("sign", request.sign)


        if(FORTEST) {
            val ack = ConsumeDetailAckBody()

            // The literal comes first in each comparison. A null or unknown sourceType matches no
            // branch, so the ack is emitted without added items.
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
                // A "tradeData" request gets one TradeItem, with tradeAmount 200 and tradeType
                // "00".
                val tradeDetail = TradeItem()
                tradeDetail.tradeTime="20181001120000"
                tradeDetail.tradeType="00"
                tradeDetail.tradePayWay="01"
                tradeDetail.tradeAmount= 200
                ack.tradeData.add(tradeDetail)

            } else if ("budData"==body.sourceType) {
                // The "budData" case builds the same sample ConsumeItem as "oweData" but adds it
                // to busData.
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

            // The test stream emits the ack once, serialised by mGson, and stays open.
            return Observable.create<String> { info ->
                info.onNext(mGson.toJson(ack))


            }
        }

        // ConsumeDetailQuerySubscriber gets the instance and payload and does the work for each
        // subscriber.
        return Observable.create<String> (ConsumeDetailQuerySubscriber(this, payload))
    }

}
