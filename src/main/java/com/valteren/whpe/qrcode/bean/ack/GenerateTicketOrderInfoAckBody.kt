/*
 * Gives the ticket count and total price for a pre-order, and lists each chosen ticket.
 */
package com.valteren.whpe.qrcode.bean.ack

/**
 * 创建订单返回
 */
class GenerateTicketOrderInfoAckBody {
    var totalTicketNum:Int = 0
    var totalTicketPrice:Int = 0
    var preOrderId:String = ""
    var ticketList = ArrayList<GenerateTicketOrderInfoAckItem>()
}
