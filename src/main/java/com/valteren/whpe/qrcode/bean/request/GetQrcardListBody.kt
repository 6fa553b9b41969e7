/*
 * Request body holding a single faceFlag String, empty by default.
 */
package com.valteren.whpe.qrcode.bean.request

/**
 * 四合一给二维码卡接口
 *
 */
class GetQrcardListBody {
    var faceFlag:String = ""
}
