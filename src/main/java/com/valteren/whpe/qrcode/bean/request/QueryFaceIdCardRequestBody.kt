package com.valteren.whpe.qrcode.bean.request

/**
 * Mutable holder with one idNo string, which stays empty until assigned.
 */
class QueryFaceIdCardRequestBody {
    var idNo = ""
}
