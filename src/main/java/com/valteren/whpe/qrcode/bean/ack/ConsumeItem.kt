/*
 * Describes one consume record; amount is an integer and every other field defaults to an empty
 * string.
 */
package com.valteren.whpe.qrcode.bean.ack

class ConsumeItem {
    var amount:Int = 0
    var tableTradeNo:String = ""
    var orderStatus:String = ""
    var consumeTime:String = ""
    var routeNo:String = ""
    var terminalNo:String = ""
    var cityCode:String = ""
    var cityName:String = ""
}
