package com.valteren.whpe.qrcode.bean.request

/**
 * Request body that identifies one station by its stationId string.
 */
class QueryStationDetailRequestBody {
    var stationId:String = ""
}
