/*
 * Describes one trade: time, type, payment way and integer amount.
 */
package com.valteren.whpe.qrcode.bean.ack

class TradeItem {
    var tradeTime = ""
    var tradeType = ""
    var tradePayWay = ""
    var tradeAmount = 0
}
