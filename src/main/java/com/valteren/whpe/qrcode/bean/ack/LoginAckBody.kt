/*
 * Holds the token and user ID returned by login.
 */
package com.valteren.whpe.qrcode.bean.ack

class LoginAckBody {
    var token:String = "" // 用户token
    var uid:String=""    // 用户ID
}
