package com.valteren.whpe.qrcode.bean.request

/**
 * Mutable holder in which actType starts preset and phoneNum starts empty.
 */
class QueryBindingCodeRequestBody {
    var actType = "01"
    var phoneNum = ""
}
