package com.valteren.whpe.qrcode.bean.ack

class MonthCardPayAckBody {
    var payWay:String = ""    //支付方式    对应细分标签使用
    /**
     * Amount and month count are strings; parse before doing arithmetic.
     */
    var rechargeAmount:String = ""     //充值金额
    var times:String = ""          //充值月数
    var cardNo:String = ""         //卡号
    var phoneNum:String = ""       //用户手机号
    var payPurpose:String = ""     //充值用途
}
