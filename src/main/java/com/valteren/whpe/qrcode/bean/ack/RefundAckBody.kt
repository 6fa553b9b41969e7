/*
 * Holds the single refund result code, empty by default.
 */
package com.valteren.whpe.qrcode.bean.ack

class RefundAckBody {
    var code = ""           //0-退款申请成功 其他退款申请失败
}
