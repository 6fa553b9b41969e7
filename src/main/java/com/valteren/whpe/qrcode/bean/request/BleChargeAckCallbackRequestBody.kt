/*
 * Pairs an order id with a status; both start empty.
 */
package com.valteren.whpe.qrcode.bean.request

class BleChargeAckCallbackRequestBody {
    var orderId = ""
    var status = ""
}
