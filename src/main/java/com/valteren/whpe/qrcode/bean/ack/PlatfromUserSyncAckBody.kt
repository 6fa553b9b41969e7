/*
 * Mutable holder pairing a token string with a uid string, both starting empty.
 */
package com.valteren.whpe.qrcode.bean.ack

class PlatfromUserSyncAckBody {
    var token: String = ""
    var uid: String = ""
}
