package com.valteren.whpe.qrcode.bean.ack

/**
 * Mutable holder for one content entry's descriptive fields and body.
 */
class QueryNewsListItem {
    /**
     * The two Int fields start at 0, and the seven string fields start empty.
     */
    var contentLength: Int = 0
    var countDown: Int = 0
    var contentName: String = ""
    var contentDesc: String = ""
    var contentId: String = ""
    var contentTime: String = ""
    var contentType: String = ""
    var contentImage: String = ""
    var content: String = ""
}
