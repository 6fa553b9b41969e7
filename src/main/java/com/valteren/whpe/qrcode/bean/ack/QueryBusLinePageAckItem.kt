package com.valteren.whpe.qrcode.bean.ack

import java.util.ArrayList

/**
 * Mutable holder for one line's stations, ids, price, length, timetables and text fields.
 */
class QueryBusLinePageAckItem {
    var beginStation: String = ""
    var endStation: String = ""
    var lineNum: String = ""
    var lineId: String = ""
    /**
     * busPrice, totalLen and consumTime start at -1, not 0, while the string fields start empty.
     */
    var busPrice: Int = -1
    var totalLen: Int = -1
    /**
     * Both time lists start as empty java.util.ArrayList instances.
     */
    var ascTime: ArrayList<String> = ArrayList()
    var descTime: ArrayList<String> = ArrayList()
    var isTemp: String = ""
    var consumTime: Int = -1
    var supportDesc: String = ""
    var showSeq: String = ""
    var busDescription: String = ""
}
