package com.valteren.whpe.qrcode.bean.request

/**
 * Request body naming a preOrderId to remove, with interfaceVersion defaulting to "0".
 */
class RemoveTicketOrderInfoRequestBody {
    var interfaceVersion:String = "0"
    var preOrderId:String = ""
}
