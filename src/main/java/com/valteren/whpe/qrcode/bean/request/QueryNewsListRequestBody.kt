package com.valteren.whpe.qrcode.bean.request

/**
 * News-list query body; pageChoose defaults to "homePage" and the other fields start empty.
 */
class QueryNewsListRequestBody {
    var pageChoose:String = "homePage"
    var phoneNum:String = ""
    var spaceId:String = ""
}
