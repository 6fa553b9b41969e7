/*
 * Carries one ticket's seat, stations, date, time and prices; numeric fields start at 0, text
 * fields empty.
 */
package com.valteren.whpe.qrcode.bean.ack

class QueryTicketByTicketIdAckBody {
    var palce = ""
    var beginStation = ""
    var busPrice = 0
    var checkTicketCode = ""
    var seatNo = 0
    var seatX = 0
    var payMoeny = 0
    var chooseDate = ""
    var chooseTime = ""
    var layerNo = 0
    var seatY = 0
    var endStation = ""
    var showSeq = ""
    var vipPrice = 0
}
