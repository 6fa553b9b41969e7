/*
 * Identifies one ticket by id, line, seat, date and time.
 */
package com.valteren.whpe.qrcode.bean.ack

class QueryUserTicketInfoAckItem {
    var chooseDate = ""
    var chooseTime = ""
    var seatNo = 0
    var lineNum = ""
    var ticketId = ""
}
