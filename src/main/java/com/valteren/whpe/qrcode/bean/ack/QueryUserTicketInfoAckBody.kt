/*
 * Wraps a mutable list of ticket items, starting out empty.
 */
package com.valteren.whpe.qrcode.bean.ack

class QueryUserTicketInfoAckBody {
    var dataList = ArrayList<QueryUserTicketInfoAckItem>()
}
