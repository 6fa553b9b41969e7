package com.valteren.whpe.qrcode.bean.request

/**
 * Body for posting a comment on the news item identified by contentId.
 */
class ReplyToNewsBody {
    var contentId:String = ""
    var comment:String = ""
}
