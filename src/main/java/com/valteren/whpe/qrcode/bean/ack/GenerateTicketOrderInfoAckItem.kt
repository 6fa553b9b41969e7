/*
 * Describes one ticket's date, time, place, layer, seat coordinates and price; numeric fields
 * default to zero.
 */
package com.valteren.whpe.qrcode.bean.ack

class GenerateTicketOrderInfoAckItem {
    var chooseDate:String = ""
    var chooseTime:String = ""
    var isVip:String = ""
    var palce:String = ""
    var layerNo:Int = 0
    var reallyPrice:Int = 0
    var seatNo:Int = 0
    var seatX:Int = 0
    var seatY:Int = 0
}
