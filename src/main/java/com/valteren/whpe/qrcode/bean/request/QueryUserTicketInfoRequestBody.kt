package com.valteren.whpe.qrcode.bean.request

/**
 * User-ticket query body; currentPage is a string starting at "0", while pageNo is an Int
 * defaulting to 10.
 */
class QueryUserTicketInfoRequestBody {
    var interfaceVersion:String = "0"
    var currentPage:String = "0"
    var pageNo:Int = 10
}
