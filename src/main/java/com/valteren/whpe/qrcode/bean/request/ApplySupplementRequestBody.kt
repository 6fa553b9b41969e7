package com.valteren.whpe.qrcode.bean.request

class ApplySupplementRequestBody {
    //充值标识 01充值金扫码充值 02后付费扫码充值 03银联扫码充值 04二维码线下扫码充值
    var termianlType = "02"
    //充值标识 21卡内钱包可复合、22卡内钱包不可复合
    var encryType = "21"
    //脱机写卡返回用户卡信息.成功充值要回传给前置机，对卡进行充值
    var ccount = ""
    //领取补助金额
    var reciveMoney = 0
    //终端唯一流水号.由终端提取生成（包括与终端和时间相关的信息）
    var terminalOrderNo = ""
    //脱机wlt返回的交易明细
    var baseFile = ""
    //脱机wlt返回的交易明细
    var appFile = ""
    //安全认证返回数据包. 发卡行等如有对充值要求安全认证,则后续需要返回卡真实结果,否则卡片失效
    var isam = ""
    //安全认证成功,进行回写卡、作为解锁当前卡锁定的标识.随圈存一起传
    var qcInit = ""
    //卡内流水GA10
    var cardHome = ""
    //区域编码SA14
    var cardArea = ""
    //卡流水ID
    var csn = ""
    //补助预处理事务的交易唯一标识
    var plateOrderId = ""
}
