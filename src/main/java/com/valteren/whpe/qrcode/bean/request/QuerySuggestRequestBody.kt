package com.valteren.whpe.qrcode.bean.request

/**
 * Suggestion body: phone number, type code, content text and anonymous flag, all as strings.
 */
class QuerySuggestRequestBody {
    var phoneNum:String = ""
    var typeCode:String = ""
    var content:String = ""
    var anonymousFlag:String = ""
}
