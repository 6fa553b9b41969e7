package com.valteren.whpe.qrcode.bean.ack

import java.util.ArrayList

/**
 * Mutable holder for a ticket list with showSeq and chooseTime strings, all starting empty.
 */
class QueryTicketByLineIdAckBody {
    var showSeq: String = ""
    var chooseTime: String = ""
    var ticketList:ArrayList<QueryTicketByLineIdItem> = ArrayList()

}
