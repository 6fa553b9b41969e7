package com.valteren.whpe.qrcode.bean.ack

class ApplyQrcodeAckBody {
    /**
     * Compare as a string; the default empty value matches none of the codes.
     */
    var errorCode:String=""    // 0成功 1 重新申请 2 重新登录获取权限
}
