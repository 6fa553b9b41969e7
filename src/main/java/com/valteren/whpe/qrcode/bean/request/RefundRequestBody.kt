package com.valteren.whpe.qrcode.bean.request

/**
 * Refund request body: card number, refund amount and rebackDepositType, all as strings.
 */
class RefundRequestBody {
    var cardNo:String = ""
    var refundAmount:String = ""
    var rebackDepositType:String = ""
}
