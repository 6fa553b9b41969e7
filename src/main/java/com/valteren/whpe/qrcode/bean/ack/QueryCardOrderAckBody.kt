package com.valteren.whpe.qrcode.bean.ack

import java.util.ArrayList

/**
 * Mutable holder pairing a recordNum string with a list of order items, both starting empty.
 */
class QueryCardOrderAckBody {
    var recordNum: String = ""
    var dataArray: ArrayList<QueryCardOrderAckBodyItem> = ArrayList()
}
