/*
 * Query body for stations near a longitude/latitude point, with distance defaulting to the string
 * "500".
 */
package com.valteren.whpe.qrcode.bean.request

class StationByDistanceRequestBody {
    var longitude: String = ""
    var latitude: String = ""
    var distance: String = "500"
}
