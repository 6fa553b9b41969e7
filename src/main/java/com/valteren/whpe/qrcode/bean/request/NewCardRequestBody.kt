/*
 * Mutable holder of fifteen string fields; every value, including the amounts, is kept as text and
 * starts empty until assigned.
 */
package com.valteren.whpe.qrcode.bean.request

class NewCardRequestBody {
    var cardType = ""
    var idCardFront = ""
    var idCardBack = ""
    var studentCard = ""
    var oldCard = ""
    var loveCard = ""
    var facePhoto = ""
    var name = ""
    var phoneNum = ""
    var idCard = ""
    var mailAddress = ""
    var mailType = ""
    var mailAmount = ""
    var chargeAmount = ""
    var photoPrintAmount = ""
}
