package com.valteren.whpe.qrcode.bean.request

/**
 * Supplement-list query body; selectType and selectParam are typed as String from their empty
 * defaults.
 */
class QuerySupplementListRequestBody {
    var selectType = ""
    var selectParam = ""
}
