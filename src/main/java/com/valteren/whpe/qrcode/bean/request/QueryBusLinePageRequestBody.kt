package com.valteren.whpe.qrcode.bean.request

/**
 * Mutable holder of two integer page fields starting at zero and three string query fields.
 */
class QueryBusLinePageRequestBody {
    var currentPage = 0
    var pageNo = 0
    var interfaceVersion = "0"
    var queryType = ""
    var queryParam = ""
}
