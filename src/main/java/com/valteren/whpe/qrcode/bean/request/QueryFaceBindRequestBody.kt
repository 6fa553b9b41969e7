package com.valteren.whpe.qrcode.bean.request

/**
 * Mutable holder of five string fields, all empty until a caller assigns them.
 */
class QueryFaceBindRequestBody {
    var cardType = ""
    var cardNo = ""
    var type = ""
    var id = ""
    var idNo = ""
}
