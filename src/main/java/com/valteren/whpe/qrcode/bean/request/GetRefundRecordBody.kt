package com.valteren.whpe.qrcode.bean.request

/**
 * 查询退款记录
 */
class GetRefundRecordBody(var cardNo: String)
