package com.valteren.whpe.qrcode.bean.request

/**
 * Search request body carrying a single key string, empty by default.
 */
class QuerySearchRequestBody {
    var key : String = ""
}
