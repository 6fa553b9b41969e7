/*
 * Mutable request body for a transaction write-back call; every field defaults to an empty string
 * except cardHome, which starts as "0105".
 */
package com.valteren.whpe.qrcode.bean.request

/**
 * 交易回写接口
 */
class CardAmountCircleExceptionRotationRequestBody {
    var plateOrderId:String = ""

    var cardHome:String = "0105"

    var cardArea:String = ""

    var baseFile:String = ""

    var appFile:String = ""

    var qcInit:String = ""

}
