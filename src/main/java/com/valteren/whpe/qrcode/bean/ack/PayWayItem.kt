/*
 * Mutable holder of four string fields for one pay way item, all starting empty.
 */
package com.valteren.whpe.qrcode.bean.ack

class PayWayItem {
    var payWayCode: String = ""
    var payWayType: String = ""
    var payWayName: String = ""
    var payLevel: String = ""
}
