/*
 * Carries a phone number and QR pay type, defaulting to prepay.
 */
package com.valteren.whpe.qrcode.bean.request

class ApplyQrcodeRequestBody {

    var phoneNum = ""
    var qrPayType = "prepay"        //判断是预付费码还是后付费码  prepay二维码预付费 postpay二维码后付费
}
