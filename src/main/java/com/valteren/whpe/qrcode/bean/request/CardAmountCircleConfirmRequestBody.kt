/*
 * Carries supplement order id, result sign and a preset tac string.
 */
package com.valteren.whpe.qrcode.bean.request

class CardAmountCircleConfirmRequestBody {
    var supplementOrderId = ""
    var resultSign = ""
    var tac = "00000000"
}
