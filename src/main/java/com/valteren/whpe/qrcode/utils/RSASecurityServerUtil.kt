package com.valteren.whpe.qrcode.utils

import android.util.Base64
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

/**
 * RSA 签名：私钥为 Base64 编码的 PKCS#8，签名算法 SHA1WithRSA，结果为 Base64
 */
object RSASecurityServerUtil {
    const val SIGN_ALGORITHM = "SHA1WithRSA"

    /**
     * A key that is not a usable PKCS#8 key gives an empty sign, which the server refuses.
     */
    @JvmStatic
    fun sign(content: String, priKey: String): String {
        return try {
            val keySpec = PKCS8EncodedKeySpec(Base64.decode(priKey, Base64.DEFAULT))
            val signature = Signature.getInstance(SIGN_ALGORITHM)
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec))
            signature.update(content.toByteArray(Charsets.UTF_8))
            // NO_WRAP keeps the sign on one line; DEFAULT would add line breaks every 76 chars,
            // changing the value sent.
            Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
        } catch (e: Exception) {
            // Any failure, such as bad Base64, a wrong key format or a missing algorithm, is
            // swallowed and only logged.
            e.printStackTrace()
            ""
        }
    }
}
