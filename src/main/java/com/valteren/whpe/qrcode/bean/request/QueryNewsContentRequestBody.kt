/*
 * Request body that picks one news item by its contentId.
 */
package com.valteren.whpe.qrcode.bean.request

class QueryNewsContentRequestBody {
    var contentId:String = ""
}
