package com.valteren.whpe.qrcode.bean.request

class BindUnBindPayWayRequestBody {

    var phoneNum = ""       //账号
    var qrCardNo: String = ""
    /**
     * Defaults to "bind"; set "unbind" to remove the pay way.
     */
    var operateType = "bind"    //操作类型 bind绑定解绑unbind
    var payWayUnbindType: String = ""
    var payWay = ""     //微信wxpay  支付宝 alipay   银联 unionpay
}
