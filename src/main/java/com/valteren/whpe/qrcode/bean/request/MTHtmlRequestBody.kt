/*
 * Mutable holder of three string fields, each empty until a caller assigns it.
 */
package com.valteren.whpe.qrcode.bean.request

class MTHtmlRequestBody {
    var productType = ""
    var phoneNum = ""
    var staffNo = ""
}
