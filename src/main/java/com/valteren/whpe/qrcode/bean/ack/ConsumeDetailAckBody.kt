/*
 * Holds busData and oweData record lists plus tradeData items, each empty by default.
 */
package com.valteren.whpe.qrcode.bean.ack

class ConsumeDetailAckBody {
    var busData:ArrayList<ConsumeItem> = ArrayList()
    var oweData:ArrayList<ConsumeItem> = ArrayList()
    var tradeData:ArrayList<TradeItem> = ArrayList()
}
