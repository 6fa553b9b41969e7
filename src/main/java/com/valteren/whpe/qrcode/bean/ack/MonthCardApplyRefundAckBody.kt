package com.valteren.whpe.qrcode.bean.ack

class MonthCardApplyRefundAckBody {  //optype=1, Monthcard, monthticket, yearcard 可用
    var orderId:String = ""             // 上传交易记录tableOrderNo，显示其他支付才需要，均不需要传0
    /**
     * Kept as a string, so compare with "0", not numerically.
     */
    var refundAmount:String = ""  // 0表示未提交审核
}
