/*
 * Carries a bind or unbind result: order number, pay way and raw binding parameters.
 */
package com.valteren.whpe.qrcode.bean.ack

import com.google.gson.JsonObject

class BindUnBindPayWayAckBody {
    var bindParam = JsonObject()
    var payWay:String=""             // 绑定支付方式标识, 参考 PayWayItem.payWay
    var bindOrderId:String = ""      // 绑定订单号
}
