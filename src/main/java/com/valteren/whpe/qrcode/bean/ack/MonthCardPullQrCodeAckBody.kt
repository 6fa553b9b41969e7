package com.valteren.whpe.qrcode.bean.ack

class MonthCardPullQrCodeAckBody {
    var cardNum:String = "" //卡号
    var accountType:String = "" //对应imsi 没有对应imsi时，可用于月票，年票 accountType 如下：normalCard：普通卡； highCard：高帐卡；
    /**
     * One field serves both card kinds with different meanings.
     */
    var maxAmount:String = "" //月票显示余额，月卡显示可用有限金额
}
