package com.galmelor.posfiscal.utils.jwe

import S1.d_2
import V4.a_2
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import r7.c_2
import u7.b_2
import v7.O_2
import v7.Q_2
import java.nio.charset.StandardCharsets

object AESUtils {

    private val charset = StandardCharsets.UTF_8

    private fun cipherData(cipher: b_2, data: ByteArray): ByteArray {
        val buf = ByteArray(cipher.b(data.size))
        val len = cipher.f(data, 0, data.size, buf, 0)
        cipher.a(buf, len)
        return buf
    }

    private fun getAESCipherDecoder(key: ByteArray, vector: ByteArray): Cipher {
        // The key must be 16, 24 or 32 bytes and the vector 16 bytes, or init throws. doFinal
        // throws if content is not whole 16-byte blocks or its padding fails to check, as under a
        // wrong key.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val k = SecretKeySpec(key, 0, key.size, "AES")
        cipher.init(Cipher.DECRYPT_MODE, k, IvParameterSpec(vector))
        return cipher
    }

    fun decodeAES(content: ByteArray, key: ByteArray, vector: ByteArray): String {
        val bytes = getAESCipherDecoder(key, vector).doFinal(content)
        return String(bytes, a_2.a)
    }

    fun encrypt(content: String, key: ByteArray, iv: ByteArray): ByteArray {
        val cipher = b_2(c_2(n7.a_2()), d_2(20))
        // Plaintext is encoded as UTF-8 before encryption.
        val bytes = content.toByteArray(charset)
        val ivParams = Q_2(O_2(0, key, key.size), iv, 0, iv.size)
        cipher.d(true, ivParams)
        return cipherData(cipher, bytes)
    }

}
