package com.valteren.whpe.qrcode.bean.request

/**
 * Mutable holder of two string fields, selectType and selectParam, both initially empty.
 */
class QueryCardOrderRequestBody {
    var selectType = ""
    var selectParam = ""
}
