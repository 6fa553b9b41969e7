package com.valteren.whpe.qrcode.bean.request

/**
 * Mutable holder with a single cardType string that starts empty.
 */
class QueryCardOutletsBody {
    var cardType = ""
}
