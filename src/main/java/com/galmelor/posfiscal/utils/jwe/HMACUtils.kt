/*
 * Builds and checks the 16-byte JWE authentication tag. The MAC input is the protected header
 * text, the IV, the raw ciphertext and the header's bit length as a 64-bit big-endian number, in
 * that order. That input is run through HMAC-SHA256 and the output is cut to 16 bytes. The first
 * createSignatureHS256 overload produces the tag when sending. checkHMACSignature rebuilds the
 * same input from a JWEObject and compares it against the received tag through validate. Both
 * paths join the parts as hex strings and decode them back, which yields the plain byte
 * concatenation.
 */
package com.galmelor.posfiscal.utils.jwe

import com.galmelor.posfiscal.service.JWEObject
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.util.encoders.Hex

object HMACUtils {

    private val charset = StandardCharsets.UTF_8

    fun createSignatureHS256(jwePHUrl: String, jweIV: ByteArray, jweTxtUrl: String, jweMacKey: ByteArray) : ByteArray {
        // Counts characters, not bytes, so it matches the byte length only for an ASCII header.
        // For example, 36 characters give 288 bits.
        val al = intToByteArray(jwePHUrl.length * 8)
        val ea = jwePHUrl.toByteArray(charset)
        val ealStr = Hex.toHexString(ea, 0, ea.size)
        val evStr = Hex.toHexString(jweIV, 0, jweIV.size)
        // The ciphertext arrives Base64URL-encoded and is decoded so the raw bytes enter the MAC.
        val ec = Base64Utils.decodeFromBase64URLArray(jweTxtUrl)
        val ecStr = Hex.toHexString(ec, 0, ec.size)
        val alStr = Hex.toHexString(al, 0, al.size)
        val s = ealStr + evStr + ecStr + alStr
        val bytes = s.toByteArray(charset)
        val buffer = ByteArrayOutputStream()
        try {
            // hex-decode the concatenated hex string
            buffer.write(Hex.decode(bytes))
        } catch (e: Exception) {
            // Rethrows as IllegalStateException, keeping the original exception as its cause.
            throw IllegalStateException("exception decoding Hex data: ${e.message}", e)
        }
        val signatureBytes = buffer.toByteArray()
        // authentication tag is the first 16 bytes of the HMAC
        return createSignatureHS256(jweMacKey, signatureBytes).copyOfRange(0, 16)

    }

    /**
     * Returns the full 32-byte HMAC. Callers truncate it to get the tag.
     */
    fun createSignatureHS256(privateKey: ByteArray, content: ByteArray): ByteArray {
        val algorithm = Mac.getInstance("HmacSHA256")
        algorithm.init(SecretKeySpec(privateKey, "HmacSHA256"))
        return algorithm.doFinal(content)
    }

    // 64-bit big-endian value, upper 32 bits always zero
    private fun intToByteArray(value: Int): ByteArray {
        // For 288 (0x120) this yields 00 00 00 00 00 00 01 20.
        return byteArrayOf(0, 0, 0, 0, (value  ushr 24).toByte(), (value  ushr 16).toByte(), (value  ushr 8).toByte(), value.toByte())
    }

    private fun validate(privateKey: ByteArray, content: ByteArray, signature: ByteArray): Boolean {
        // Recomputes the tag and compares it with MessageDigest.isEqual, which returns false for a
        // received tag that is not 16 bytes long.
        return MessageDigest.isEqual(createSignatureHS256(privateKey, content).copyOfRange(0, 16) , signature)
    }

    fun checkHMACSignature(jweObject: JWEObject): Boolean {
        val al = intToByteArray(jweObject.jwePHUrl.length * 8)
        val ea = jweObject.jwePHUrl.toByteArray(charset)
        val ealStr = Hex.toHexString(ea, 0, ea.size)
        val evStr = Hex.toHexString(jweObject.jweIV, 0, jweObject.jweIV.size)
        val ec = Base64Utils.decodeFromBase64URLArray(jweObject.jweTxtUrl)
        val ecStr = Hex.toHexString(ec, 0, ec.size)
        val alStr = Hex.toHexString(al, 0, al.size)
        val signatureBytes = Hex.decode(ealStr + evStr + ecStr + alStr)
        // The received tag is Base64URL-decoded before the comparison.
        return validate(jweObject.jweMacKey, signatureBytes, Base64Utils.decodeFromBase64URLArray(jweObject.jweAtUrl))
    }
}
