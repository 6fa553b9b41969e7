/*
 * Top-level Gson reply to a refund query, nesting the card, the refund amount and its recharge
 * rows.
 */
package com.valteren.whpe.seniorscardrefund.bean

import com.google.gson.annotations.SerializedName

class QueryRefundAck {
    @SerializedName("cardExt")
    var cardInfo = CardInfo()
    //退款金额
    @SerializedName("tyeje")
    var refundMoney = 0.0
    @SerializedName("rows")
    var chargeRecordList = ArrayList<ChargeRecord>()
}
