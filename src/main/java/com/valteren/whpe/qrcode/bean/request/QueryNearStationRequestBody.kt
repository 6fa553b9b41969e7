/*
 * Nearby-station query body: longitude, latitude and GPS type, each a string that starts empty.
 */
package com.valteren.whpe.qrcode.bean.request

class QueryNearStationRequestBody {
    var lng:String = ""
    var lat:String = ""
    var gpstype:String = ""
}
