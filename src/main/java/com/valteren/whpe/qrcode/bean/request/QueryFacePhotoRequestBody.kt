package com.valteren.whpe.qrcode.bean.request

/**
 * Mutable holder of four string fields, each starting as an empty string.
 */
class QueryFacePhotoRequestBody {
    var imageType = ""
    var idFrontImage = ""
    var personImage = ""
    var appUid = ""
}
