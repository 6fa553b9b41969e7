package com.valteren.whpe.qrcode.bean.request

/**
 * Ticket lookup body keyed by ticketId, with interfaceVersion defaulting to "0".
 */
class QueryTicketByTicketIdRequestBody {
    var interfaceVersion:String = "0"
    var ticketId:String = ""
}
