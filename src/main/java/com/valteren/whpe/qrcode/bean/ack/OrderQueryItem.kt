/*
 * Mutable holder for one order's fields, each starting at a non-null default.
 */
package com.valteren.whpe.qrcode.bean.ack

class OrderQueryItem {
    var orderAmt: Int = 0
    var merchantOderNo: String = ""
    var cardNo: String = ""
    var selectType: String = ""
    var orderGenerateTime: String = ""
    var orderResultTime: String = ""
    var orderStatus: String = ""
    var cityCode: String = ""
    var payMerchantOrderIds: String = ""
    /**
     * Unlike the other string fields, this one starts as "00" rather than empty.
     */
    var payPurpose: String = "00"
}
