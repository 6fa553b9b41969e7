/*
 * Treats the incoming string as a login reply. It takes uid and token from it into the shared
 * Head, then calls loadQrParam, and when that answers, calls unifiedOrder with the same Head. The
 * calls are nested, so each request starts only after the previous one emits, and both reuse the
 * Head changed here.
 */
package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.valteren.whpe.qrcode.bean.ack.Ack
import com.valteren.whpe.qrcode.bean.ack.LoadQrParamConfigAckBody
import com.valteren.whpe.qrcode.bean.ack.LoginAckBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.LoadQrParamConfigRequestBody
import com.valteren.whpe.qrcode.bean.request.UnifiedOrderRequestBody
import io.reactivex.functions.Consumer
import java.util.UUID

internal class MainLoadConsumer(
    private val head: Head,
    private val loadQrParamConfigRequestBody: LoadQrParamConfigRequestBody
) : Consumer<String> {
    override fun accept(s: String) {
        // ack is a var because it is reused below for the loadQrParam reply.
        var ack = Gson().fromJson<Ack>(
            s,
            AckTypeToken().type
        )
        // ack.data is written back to JSON and read again with LoginAckTypeToken to get a typed
        // LoginAckBody.
        val loginBody = Gson().fromJson<LoginAckBody>(
            Gson().toJson(ack.data),
            LoginAckTypeToken().type
        )
        //进行业务参数初始化
        head.uid = loginBody.uid
        head.token = loginBody.token
        // A fresh random UUID gives each loadQrParam call its own request number.
        loadQrParamConfigRequestBody.requestNo = UUID.randomUUID().toString()
        QrcodeRequest.getInstance(QrcodeRequest.BASEURL).loadQrParam(
            head,
            loadQrParamConfigRequestBody
        ).subscribe(
            Consumer {
                ack = Gson().fromJson<Ack>(
                    it,
                    AckTypeToken().type
                )
                val loadQrParamConfigAckBody =
                    Gson().fromJson<LoadQrParamConfigAckBody>(
                        ack.data,
                        LoadQrParamConfigAckBodyTypeToken().type
                    )
                val unifiedOrderRequestBody = UnifiedOrderRequestBody()
                unifiedOrderRequestBody.payWay = "23"
                unifiedOrderRequestBody.payPurpose = "00"
                unifiedOrderRequestBody.rechargeAmount = 1
                // unifiedOrder reuses the Head that already holds the uid and token from the login
                // reply.
                QrcodeRequest.getInstance(QrcodeRequest.BASEURL)
                    .unifiedOrder(head, unifiedOrderRequestBody)
                    .subscribe(
                        Consumer {
                        },
                        Consumer {
                        }
                    )
            },
            Consumer {
            }
        )

    }
}
