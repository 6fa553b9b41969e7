package com.valteren.whpe.qrcode.bean.ack

/**
 * Mutable holder for one card order record.
 */
class QueryCardOrderAckBodyItem {
    /**
     * The two money fields are Long rather than Int and start at 0.
     */
    var payMoney: Long = 0
    var writeMoney: Long = 0
    var cardNo: String = ""
    var cardArea: String = ""
    var plateOrderId: String = ""
    var payTime: String = ""
    var status: String = ""
}
