package com.valteren.whpe.qrcode.bean.ack

/**
 * Mutable holder of a content string and its contentType, both starting empty.
 */
class QueryNewsContentAckBody {
    var content: String = ""
    var contentType: String = ""
}
