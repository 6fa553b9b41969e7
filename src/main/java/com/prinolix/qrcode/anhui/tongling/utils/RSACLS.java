package com.prinolix.qrcode.anhui.tongling.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA sign of the face requests: SHA1WithRSA with a Base64 PKCS#8 private key, the sign in Base64.
 */
public class RSACLS {
    public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * The setting qrcode.key, when set, replaces the given key (as it does for QrcodeRequest). A key
     * that is not a usable PKCS#8 key gives no sign (null), which the server refuses.
     */
    public static String sign(String content, String privateKey, String charset) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(System.getProperty("qrcode.key", privateKey)));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(key);
            // An unknown charset, null content or a bad Base64 key all land in the catch and give
            // null.
            signature.update(content.getBytes(charset));
            // NO_WRAP keeps line breaks out of the sign, which is placed into the request JSON.
            return android.util.Base64.encodeToString(signature.sign(), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
