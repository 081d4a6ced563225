/*
 * Wraps JCA RSA in ECB mode with PKCS#1 v1.5 padding. Each call gets and initialises a new Cipher,
 * so no cipher state is kept between calls. Overloads decrypt with either a private or a public
 * key, while encryption takes only a public key.
 */
package com.galmelor.posfiscal.utils.jwe

import java.security.PrivateKey
import java.security.interfaces.RSAPublicKey
import javax.crypto.Cipher

object RSAUtils {

    private fun getRSACipherDecode(privateKey: PrivateKey): Cipher {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        return cipher
    }

    fun decryptRSA(array: ByteArray, privateKey: PrivateKey): ByteArray {
        return getRSACipherDecode(privateKey).doFinal(array)
    }

    fun decryptRSA(array: ByteArray, publicKey: RSAPublicKey): ByteArray {
        return getRSACipherDecode(publicKey).doFinal(array)
    }

    private fun getRSACipherDecode(publicKey: RSAPublicKey): Cipher {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, publicKey)
        return cipher
    }

    /**
     * A single doFinal handles the whole input, so content can be at most the modulus length minus
     * 11 bytes; longer input throws.
     */
    fun encryptRSA(content: ByteArray, publicKey: RSAPublicKey): ByteArray {
        return getRSACipherEncoder(publicKey).doFinal(content)
    }

    private fun getRSACipherEncoder(publicKey: RSAPublicKey): Cipher {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return cipher
    }
}
