/*
 * Mutable holder where selectType and selectPramType start preset, while selectPram and both
 * paging fields start empty.
 */
package com.valteren.whpe.qrcode.bean.request

class OrderQueryRequestBody {
    var selectType = "gateway"
    var selectPramType = "uid"
    var selectPram = ""
    var pageNo = ""
    var pageSize = ""
}
