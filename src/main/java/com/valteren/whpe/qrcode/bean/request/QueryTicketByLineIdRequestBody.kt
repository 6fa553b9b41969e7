package com.valteren.whpe.qrcode.bean.request

/**
 * Ticket-by-line query body; interfaceVersion defaults to "0" and line, time, date and showSeq
 * start empty.
 */
class QueryTicketByLineIdRequestBody {
    var interfaceVersion:String = "0"
    var lineId:String = ""
    var chooseTime:String = ""
    var chooseDate:String = ""
    var showSeq:String = ""
}
