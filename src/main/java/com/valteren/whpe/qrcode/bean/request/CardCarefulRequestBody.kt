/*
 * Mutable request body for real-name verification of a top-up card; every field is a String that
 * starts empty.
 */
package com.valteren.whpe.qrcode.bean.request

/**
 * 充值卡实名认证
 */
class CardCarefulRequestBody {

    var type:String = ""

    var name:String = ""

    var IDCard:String = ""

    var cardNo:String = ""

    var imageUrl:String = ""

    var frontImageUrl:String = ""

    var credentialsImageUrl:String = ""

    var phone:String = ""

    var learningSection:String = ""
}
