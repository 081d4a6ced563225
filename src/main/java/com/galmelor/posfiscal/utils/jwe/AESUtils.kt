/*
 * Encrypts and decrypts with AES in CBC mode with PKCS padding. Encryption goes through the Bouncy
 * Castle block-cipher API and decryption through the JCA Cipher, so the two paths share only the
 * key and IV bytes the caller passes in. The key length (16, 24 or 32 bytes) selects the AES key
 * size, and the IV must be one 16-byte block.
 */
package com.galmelor.posfiscal.utils.jwe

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.crypto.engines.AESEngine
import org.bouncycastle.crypto.modes.CBCBlockCipher
import org.bouncycastle.crypto.paddings.PKCS7Padding
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.ParametersWithIV
import java.nio.charset.StandardCharsets

object AESUtils {

    private val charset = StandardCharsets.UTF_8

    /**
     * Sizes the buffer with getOutputSize, which when encrypting is the padded length, for example
     * 20 input bytes give 32, so the returned array is filled exactly.
     */
    private fun cipherData(cipher: PaddedBufferedBlockCipher, data: ByteArray): ByteArray {
        val buf = ByteArray(cipher.getOutputSize(data.size))
        val len = cipher.processBytes(data, 0, data.size, buf, 0)
        // Writes the final padded block right after the len bytes that processBytes already
        // emitted.
        cipher.doFinal(buf, len)
        return buf
    }

    private fun getAESCipherDecoder(key: ByteArray, vector: ByteArray): Cipher {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val k = SecretKeySpec(key, 0, key.size, "AES")
        cipher.init(Cipher.DECRYPT_MODE, k, IvParameterSpec(vector))
        return cipher
    }

    fun decodeAES(content: ByteArray, key: ByteArray, vector: ByteArray): String {
        // Throws if the key, IV or padding do not match, so a wrong key fails rather than
        // returning garbage text.
        val bytes = getAESCipherDecoder(key, vector).doFinal(content)
        return String(bytes, Charsets.UTF_8)
    }

    fun encrypt(content: String, key: ByteArray, iv: ByteArray): ByteArray {
        val cipher = PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(AESEngine.newInstance()), PKCS7Padding())
        val bytes = content.toByteArray(charset)
        val ivParams = ParametersWithIV(KeyParameter(key, 0, key.size), iv, 0, iv.size)
        // The true flag selects encryption. Init must come before cipherData, which relies on the
        // key and IV being set.
        cipher.init(true, ivParams)
        return cipherData(cipher, bytes)
    }

}
