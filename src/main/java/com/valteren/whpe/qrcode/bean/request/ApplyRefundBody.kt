package com.valteren.whpe.qrcode.bean.request

/**
 * 申请退款：金额（分）、手机号、退款原因
 */
class ApplyRefundBody(var amount: String, var mobile: String, var reason: String)
