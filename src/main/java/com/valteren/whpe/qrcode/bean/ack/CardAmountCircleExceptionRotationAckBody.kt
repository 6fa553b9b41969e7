/*
 * Carries the status returned after handling a failed card load.
 */
package com.valteren.whpe.qrcode.bean.ack

class CardAmountCircleExceptionRotationAckBody {
    var supplementStatus:String = ""  // 处理状态：7-圈存成功 ；16-圈存失败
}
