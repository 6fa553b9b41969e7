/*
 * Body for a unified order. rechargeAmount is the only integer field and payPurpose defaults to
 * "00", while the other strings default to empty.
 */
package com.valteren.whpe.qrcode.bean.request

class UnifiedOrderRequestBody {
    var rechargeAmount: Int = 0
    var payPurpose: String ="00"
    var cardNo: String = ""
    var payWay: String = ""
    var phoneNum: String = ""
    var tradeType: String = ""
    var cardArea: String = ""
    var readWay: String = ""
    var balance: String = ""
    var goodsOrderNum: String = ""
    /**
     * Starts as a fresh BluetoothInfoItem, so this nested object is never null even when unused.
     */
    var bluetoothInfo = BluetoothInfoItem()
    var plateOrderId: String = ""
    var name: String = ""
    var IDCard: String = ""
    var type: String = ""
}
