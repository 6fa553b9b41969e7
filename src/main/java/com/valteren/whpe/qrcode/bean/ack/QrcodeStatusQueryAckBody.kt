package com.valteren.whpe.qrcode.bean.ack

/**
 * Mutable holder for a card's status, amounts and bound pay ways.
 */
class QrcodeStatusQueryAckBody {
    var platformUserId: String = ""
    var qrCardNo: String = ""
    var qrCardStatus: String = ""
    var balance: Int = 0
    var deposit: Int = 0
    /**
     * Starts as an empty mutable list, so PayWay entries can be added without setup.
     */
    var bindWay: MutableList<PayWay> = mutableListOf()
}
