package com.valteren.whpe.qrcode.bean.ack

/**
 * Mutable holder wrapping a single qrData string, which starts empty.
 */
class PullQrcodeAckBody {
    var qrData: String = ""
}
