/*
 * Mutable holder of four strings; payWay starts preset and the other three start empty.
 */
package com.valteren.whpe.qrcode.bean.request

class PullQrcodeRequestBody {
    var platformUserId = ""
    var qrCardNo = ""
    var payWay = "00"
    var phoneNum = ""
}
