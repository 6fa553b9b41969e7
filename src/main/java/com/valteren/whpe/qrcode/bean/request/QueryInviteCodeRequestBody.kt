/*
 * Invite-code query body; actType starts as "01" and phoneNum starts empty.
 */
package com.valteren.whpe.qrcode.bean.request

class QueryInviteCodeRequestBody {
    var actType : String = "01"
    var phoneNum : String = ""
}
