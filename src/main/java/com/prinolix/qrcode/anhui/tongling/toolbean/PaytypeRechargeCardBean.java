package com.prinolix.qrcode.anhui.tongling.toolbean;

/**
 * 云充值卡的支付方式，与账户充值的相同
 */
public class PaytypeRechargeCardBean extends PaytypePrepayBean {
}
