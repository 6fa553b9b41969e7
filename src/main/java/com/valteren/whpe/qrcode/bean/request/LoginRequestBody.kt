/*
 * Mutable holder for a phone number and check code, both empty by default.
 */
package com.valteren.whpe.qrcode.bean.request

class LoginRequestBody {
    var phoneNum = ""
    var checkCode = ""
}
