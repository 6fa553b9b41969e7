package com.valteren.whpe.qrcode.bean.request

/**
 * 配置文件请求
 */
class LoadQrParamConfigRequestBody {

    //城市代码 必传
    var requestNo:String = ""
}
