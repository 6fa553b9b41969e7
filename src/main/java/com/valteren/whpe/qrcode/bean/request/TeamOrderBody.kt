/*
 * Flat body for a team order where every field is a string defaulting to empty, except id, which
 * is an Int defaulting to zero. Unset fields therefore serialize as empty strings rather than
 * nulls.
 */
package com.valteren.whpe.qrcode.bean.request

class TeamOrderBody {
    var id: Int = 0
    var startStation: String = "" //站点id
    var endStation: String = ""//站点id
    var ticketType: String = "" //票类型id
    var ticketNum: String = "" //票数量
    var phone: String = ""
    var name: String = ""
    var idCardNo: String = ""
    var carType: String = ""
    var interfaceVersion: String = ""
    var runDay: String = ""
    var runTime: String = ""
    var remark: String = ""
    var validTimeStr: String = ""
    var carNumId: String = ""
}
