/*
 * Wraps the list of orders returned by an order query, empty by default.
 */
package com.valteren.whpe.qrcode.bean.ack

class OrderQueryAckBody {
    var orderList:ArrayList<OrderQueryItem> = ArrayList()
}
