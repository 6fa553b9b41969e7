/*
 * Request header that fills in currentTime from DateUtils and a fresh random UUID as uid when it
 * is constructed, so each new Head carries its own uid. deviceType defaults to "Android".
 */
package com.valteren.whpe.qrcode.bean.request

import com.valteren.whpe.qrcode.utils.DateUtils
import java.util.UUID

class Head {
    var appVersion:String = ""

    var protocolVersion:String = ""

    var currentTime:String? = DateUtils.getYYYYMMddHHmmss()

    var token:String = ""

    var uid:String = UUID.randomUUID().toString()

    var systemInfo:String = ""

    var cmdType:String = ""

    var interfaceType:String = ""

    var cityCode:String = ""

    var appId:String = ""

    var deviceType:String = "Android"

    var cityQrParamVersion:String = ""
}
