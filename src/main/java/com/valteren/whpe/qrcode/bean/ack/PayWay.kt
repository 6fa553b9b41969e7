/*
 * Mutable holder of four string fields for one pay way, all starting empty.
 */
package com.valteren.whpe.qrcode.bean.ack

class PayWay {
    var payWayCode: String = ""
    var payWayName: String = ""
    var payWayStatus: String = ""
    var lastQrcodeTime: String = ""
}
