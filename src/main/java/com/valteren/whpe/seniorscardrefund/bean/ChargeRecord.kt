/*
 * One recharge entry from a refund query, with amounts parsed by Gson as doubles from the
 * abbreviated JSON keys.
 */
package com.valteren.whpe.seniorscardrefund.bean

import com.google.gson.annotations.SerializedName

class ChargeRecord {

    //发行卡号
    @SerializedName("fxkh")
    var publishCardNo = ""
    //充值记录id
    @SerializedName("gid")
    var gid = ""
    //充值金额
    @SerializedName("czje")
    var chargeBalance = 0.0
    //总充值金额
    @SerializedName("bczje")
    var totalBalance = 0.0
    //余额
    @SerializedName("ye")
    var balance = 0.0
}
