package com.valteren.whpe.qrcode.bean.request

//请求报文中的data
class BluetoothInfoItem {
    var deviceId = ""                //设备编号
    /**
     * A decimal string in cents, e.g. "100" means one yuan.
     */
    var amount = ""                          //充值金额  单位分
    var originalAmount = ""
}
