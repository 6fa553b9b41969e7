/*
 * Carries phone number and code; action type defaults to "01".
 */
package com.valteren.whpe.qrcode.bean.request

class BindCodeRequestBody {
    var actType = "01" //绑错（01）盒换卡（02）
    var phoneNum = ""
    var code = ""
}
