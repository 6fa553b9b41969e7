/*
 * Keeps payment parameters as an untyped Gson JsonObject, plus identifiers.
 */
package com.valteren.whpe.qrcode.bean.ack

import com.google.gson.JsonObject

class UnifiedOrderAckBody {
    var cardNo = ""             //当activateFlag为T时，才会有卡号
    var payParam = JsonObject()
    var merchantOrderNo = ""
}
