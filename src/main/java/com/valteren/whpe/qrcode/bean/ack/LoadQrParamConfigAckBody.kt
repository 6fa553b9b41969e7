package com.valteren.whpe.qrcode.bean.ack

class LoadQrParamConfigAckBody {
    var cityQrParamVersion:String = ""  //当前城市二维码参数版本，对应current_qrpara_version
    /**
     * Defaults apply only when the field is absent; values stay strings, not numbers.
     */
    var needDeposit:String = "0"    // 是否需要押金 0-不收押金，1-缴押金【申请时】
    var qrPayType:String = "prepay" // 二维码支付类型（用于前台页面显示） prepay-预付，postpaid-后付
    /**
     * Empty list by default, so no pay way is offered until one arrives.
     */
    var payWay:List<PayWayItem> = ArrayList()//可使用的支付方式
    var payWayUnbindType:String = "normalUnBind"//支付方式光解绑设置

    var rebackDepositType:String = "normalReturnDeposit"  //退押金类型：normalReturnDeposit 普通退押金; specialReturnDeposit 特殊退押金(APP操作)
    var allowOweAmnt:String = "0"  //允许欠费扣款金额
}
