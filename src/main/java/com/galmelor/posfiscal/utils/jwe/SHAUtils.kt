/*
 * Hashes with SHA-512 and signs or verifies with SHA256withRSA, turning strings into UTF-8 bytes.
 * The two-part signing and the verification feed the header bytes, one dot byte and the payload
 * bytes into the Signature. The result therefore equals a signature over "header.payload", as in
 * JWS, without building that string.
 */
package com.galmelor.posfiscal.utils.jwe

import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.service.JWEObject
import java.io.DataInputStream
import java.io.InputStream
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature

object SHAUtils {
    private val charset: Charset = StandardCharsets.UTF_8
    /**
     * The single byte 46, the dot that separates JWS parts.
     */
    private const val separator = '.'.code.toByte()

    @OptIn(ExperimentalStdlibApi::class)
    fun createSHA512(inputStream: InputStream): String {
        val datainputstream = DataInputStream(inputStream)
        // Reads only as many bytes as available() reports
        val bytes = ByteArray(datainputstream.available())
        datainputstream.readFully(bytes)

        val sha512Digest = MessageDigest.getInstance("SHA-512").digest(bytes)

        // Lowercase hex, 128 characters for the 64-byte digest.
        return sha512Digest.toHexString()
    }

    /**
     * The key is read from the object's own x5c text. The header and data are string fields signed
     * as UTF-8 bytes, while jwsSign is passed as raw signature bytes.
     */
    fun verifyRS256(jweObject: JWEObject): Boolean {
        return verifyRS256(
            CertificateSettings.getPublicKeyDataFromString(jweObject.x5c),
            jweObject.jwsPhUrl.toByteArray(charset),
            jweObject.jwsDataUrl.toByteArray(charset),
            jweObject.jwsSign
        )
    }

    private fun verifyRS256(
        publicKey: PublicKey,
        jwsPhUrlBytes: ByteArray,
        jwsDataUrlBytes: ByteArray,
        jwsSign: ByteArray
    ): Boolean {
        val sig = Signature.getInstance("SHA256withRSA")
        sig.initVerify(publicKey)
        sig.update(jwsPhUrlBytes)
        sig.update(separator)
        sig.update(jwsDataUrlBytes)
        return sig.verify(jwsSign)
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun createSHA512(value: String): String {
        val md = MessageDigest.getInstance("SHA-512").digest(value.toByteArray(charset))
        return md.toHexString()
    }

    /**
     * Signs the whole string at once. For the value "h.p" it gives the same bytes as the
     * three-argument form called with "h" and "p", since these signatures are deterministic.
     */
    fun createSignatureRS256(privateKey: PrivateKey, value: String): ByteArray {
        val sig = Signature.getInstance("SHA256withRSA")
        sig.initSign(privateKey)
        sig.update(value.toByteArray(charset))

        return sig.sign()
    }

    fun createSignatureRS256(privateKey: PrivateKey, header: String, payload: String): ByteArray {
        val sig = Signature.getInstance("SHA256withRSA")
        sig.initSign(privateKey)
        sig.update(header.toByteArray(charset))
        sig.update(separator)
        sig.update(payload.toByteArray(charset))
        return sig.sign()
    }
}
