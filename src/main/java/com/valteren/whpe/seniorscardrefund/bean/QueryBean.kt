/*
 * Plain result holder without Gson keys; its defaults describe a failed query with integer
 * amounts.
 */
package com.valteren.whpe.seniorscardrefund.bean

class QueryBean {
    var id = ""
    var name = ""
    var publishCardNo = ""
    var isRefunded = false
    var refundMoney = 0
    var deductionLargessMoney = 0
    var desc = "查询失败"
    var isSuccess = false
}
