package com.valteren.whpe.qrcode.bean.request

/**
 * 消费明细加载接口
 */
class ConsumeDetailRequestBody {
    // 操作员代码
    var platformUserId:String = ""

    // 卡识别号
    var qrCardNo:String = ""

    // 数据源（0=日志断点，1=销售白名单）
    var sourceType:String = ""

    // 手机号
    var phoneNum:String = ""

}
