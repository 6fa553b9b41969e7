/*
 * Mutable holder for a face-registration query request; every field is a string that starts empty,
 * so any field left unset is sent as an empty string.
 */
package com.valteren.whpe.qrcode.bean.request

class QueryFaceRegisterRequestBody {
    var name: String = ""
    var bid: String = ""
    var recogId: String = ""
    var gender: String = ""
    var idNo: String = ""
    var birthday: String = ""
    var idFrontImage: String = ""
    var idBackImage: String = ""
    var personImage: String = ""
    var imageType: String = ""
    var phone: String = ""
    var type: String = ""
    var id: String = ""
}
