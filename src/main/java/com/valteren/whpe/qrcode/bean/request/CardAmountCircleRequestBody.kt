/*
 * Mutable request body for a four-in-one card load call, carrying the same card fields as the
 * write-back body plus amounts, identifiers and an encryption flag. reciveMoney is an Int starting
 * at 0, while the load amount ccount is kept as a String.
 */
package com.valteren.whpe.qrcode.bean.request

/**
 * 四合一卡圈存接口
 */
class CardAmountCircleRequestBody {

    var reciveMoney:Int = 0

    var cardHome:String = "0105"

    var cardArea:String = ""

    var baseFile:String = ""

    var appFile:String = ""

    /**
     * 圈存指令
     */
    var qcInit:String = ""

    /**
     * 卡识别号
     */
    var csn:String = ""

    /**
     * 签到成功后生成的ID
     */
    var isam:String = "200000000002"

    /**
     *
     * 01为未加密，22为加密
     */
    var encryType:String = "22"

    /**
     *
     * 圈存金额
     */
    var ccount:String = ""
    /**
     * 订单编号
     */
    var terminalOrderNo:String = ""

    var plateOrderId:String = ""
}
