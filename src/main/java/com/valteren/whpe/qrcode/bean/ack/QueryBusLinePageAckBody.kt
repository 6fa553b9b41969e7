package com.valteren.whpe.qrcode.bean.ack

import java.util.ArrayList

/**
 * Mutable holder wrapping a list of line items, which starts empty.
 */
class QueryBusLinePageAckBody {
    var lineList: ArrayList<QueryBusLinePageAckItem> = ArrayList()
}
