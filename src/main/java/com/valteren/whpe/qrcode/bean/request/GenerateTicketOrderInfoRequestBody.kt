package com.valteren.whpe.qrcode.bean.request

class GenerateTicketOrderInfoRequestBody {

    var ticketNum:Int = 0 //申请开票的订单数

    var interfaceVersion:String = "0" //接口版本

    var lineRunId:String = "" //线路id

    var palce:String = "" //车牌号

    var isVip:String = "" //是否VIP ， 0 正票 ，1 增票

    /**
     * Defaults to 1, so the preview is shown unless the caller sets 0.
     */
    var chooseLayerNum:Int = 1 //1:展示预览，0：不展示
}
