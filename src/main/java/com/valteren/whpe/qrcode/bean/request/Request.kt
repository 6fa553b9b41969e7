/*
 * Holds a signed request envelope made of a head, a free-form JSON data object and a sign string.
 * generateSign returns the signature but does not set sign, so the caller must assign it.
 */
package com.valteren.whpe.qrcode.bean.request

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.Base
import com.valteren.whpe.qrcode.utils.RSASecurityServerUtil

class Request : Base() {
    var head: Head = Head()
    var data: JsonObject = JsonObject()
    var sign = ""

    //用给定私钥对 "data=...&head=.." 进行RSA签名
    fun generateSign(thePriKey: String): String {
        // The signed string puts data before head, so changing this order or how either part is
        // serialized changes the signature.
        return RSASecurityServerUtil.sign(
            "data=" + mGson.toJson(data) + "&head=" + mGson.toJson(head),
            thePriKey
        )
    }

    companion object {
        //RSA私钥
        @JvmField
        var PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY"
    }
}
