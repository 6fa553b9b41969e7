/*
 * Mutable holder in which phoneNum starts empty and qrPayType defaults to "prepay".
 */
package com.valteren.whpe.qrcode.bean.request

class QrcodeStatusQueryRequestBody {
    var phoneNum = ""
    var qrPayType = "prepay"
}
