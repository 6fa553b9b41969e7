/*
 * Holds ticket prices, remaining count and sale status; unset fields stay zero or empty.
 */
package com.valteren.whpe.qrcode.bean.ack

class QueryTicketByLineIdItem {
    var busPrice = 0
    var surplusTicket = 0
    var vipPrice = 0
    var dayNum = ""
    var lineRunId = ""
    var layerNum = ""
    var limitTicketNo = ""
    var saleStatus = ""
    var supportVip = ""          //是否支持VIP票，Y-支持，N不支持
}
