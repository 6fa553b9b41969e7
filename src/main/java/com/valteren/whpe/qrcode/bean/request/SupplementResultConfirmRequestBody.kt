/*
 * Confirms a supplement order's result by carrying its order id, a result signature and tac.
 */
package com.valteren.whpe.qrcode.bean.request

class SupplementResultConfirmRequestBody {
    var supplementOrderId: String = "" //拟补登订单号
    var resultSign: String = ""
    var tac: String = ""
}
