/*
 * Line-detail query body carrying the line id, coordinates, GPS type, target order and station
 * names, all as strings.
 */
package com.valteren.whpe.qrcode.bean.request

class QueryLineDetailRequestBody {
    var lineId:String = ""
    var lng:String = ""
    var lat:String = ""
    var gpstype:String = ""
    var targetOrder:String = ""
    var stationName:String = ""
    var nextStationName:String = ""
}
