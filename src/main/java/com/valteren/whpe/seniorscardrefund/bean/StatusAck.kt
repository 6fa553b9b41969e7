/*
 * Success flag and message reply, which Gson maps by field names.
 */
package com.valteren.whpe.seniorscardrefund.bean

class StatusAck {
    var success = false
    var message = ""
}
