/*
 * Mutable holder of phone number, uid and token strings, all initially empty.
 */
package com.valteren.whpe.qrcode.bean.request

class PlatfromUserSyncRequestBody {
    var phoneNum = ""
    var uid = ""
    var token = ""
}
