package com.prinolix.qrcode.anhui.tongling.net.getbean;

/**
 * 乘车码数据（pullQrCode 应答的 data），qrData 为 Base64
 */
public class InitQrcodeBean {
    /**
     * This is still Base64 text; nothing in this bean decodes it.
     */
    private String qrData;

    public String getQrData() {
        return qrData;
    }
}
