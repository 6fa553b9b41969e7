/*
 * Carries a supplement order's load time, APDU and receipt, all as strings.
 */
package com.valteren.whpe.qrcode.bean.ack

class CardAmountCircleRequestAckBody {
    var supplementOrderId:String = ""  //补扣订单号
    var rechargeTime:String = ""  // 圈存时间
    var apdu:String = ""  // 圈存apdu
    var backContent:String = ""      // 圈存回执
}
