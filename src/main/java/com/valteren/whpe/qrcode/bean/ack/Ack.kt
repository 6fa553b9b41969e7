/*
 * Holds a server response envelope; its data object is parsed separately according to the message
 * type.
 */
package com.valteren.whpe.qrcode.bean.ack

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.Base

class Ack : Base() {
    var respCode:String = ""     // 01成功 其他失败
    var respMsg:String = ""
    var data:JsonObject = JsonObject()       // 根据msgType的AckBody
    var sign:String = ""         // 签名

    /**
     * The match is exact, so a code such as "1" or " 01" counts as failure.
     */
    val isSuccess:Boolean get() = "01" == respCode

    override fun toString(): String {
        return "{\"respCode\":\"$respCode\", \"respMsg\":\"$respMsg\", \"data\":$data, \"sign\":\"$sign\"}"
    }
}
