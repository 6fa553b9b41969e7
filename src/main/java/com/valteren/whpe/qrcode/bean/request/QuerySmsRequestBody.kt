package com.valteren.whpe.qrcode.bean.request

/**
 * SMS request body that pairs a phone number with a checkvalue string.
 */
class QuerySmsRequestBody {
    var phoneNum : String = ""
    var checkvalue : String = ""
}
