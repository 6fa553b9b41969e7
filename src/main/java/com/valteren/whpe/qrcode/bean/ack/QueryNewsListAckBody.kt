package com.valteren.whpe.qrcode.bean.ack

import java.util.ArrayList

/**
 * Mutable holder for a list of content entries plus pageChoose and spaceId strings, all starting
 * empty.
 */
class QueryNewsListAckBody {
    var pageChoose: String = ""
    var spaceId: String = ""
    var contentList: ArrayList<QueryNewsListItem> = ArrayList()
}
