/*
 * Holds one card holder's details, each property filled by Gson from the JSON key in its
 * annotation.
 */
package com.valteren.whpe.seniorscardrefund.bean

import com.google.gson.annotations.SerializedName

class CardInfo {
    //身份证号
    @SerializedName("sfzh")
    var id = ""
    //姓名
    @SerializedName("xm")
    var name = ""
    //发行卡号
    @SerializedName("fxkh")
    var publishCardNo = ""
    //0没有退款，1已退款
    @SerializedName("isBackMoney")
    var isRefunded = 1
}
