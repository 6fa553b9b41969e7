/*
 * Pairs businessType and routeId with a free-form JSON param object, which starts empty rather
 * than null.
 */
package com.valteren.whpe.qrcode.bean.request

import com.google.gson.JsonObject

class TransparentRequestBody {
    var businessType:String = ""
    var param: JsonObject = JsonObject()
    var routeId:String=""
}
