/*
 * Assembles the dot-separated compact tokens exchanged with the server. createEncryptedCommand
 * wraps a command text in a JWE for the server certificate, using RSAUtils, AESUtils and
 * HMACUtils. The other methods build RS256-signed JWS parts whose signature SHAUtils computes over
 * the header and payload joined by a dot. The receipt parts are produced separately and
 * createReceiptEncryptedData joins them, so the signature must be made over exactly the header and
 * data strings that are joined.
 */
package com.galmelor.posfiscal.utils.jwe

import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import org.json.JSONArray
import org.json.JSONObject
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPublicKey
import java.util.Locale

object JWEUtils {
    @OptIn(ExperimentalStdlibApi::class)
    fun createEncryptedCommand(jweTxt: String, serverPublicCertificate: X509Certificate): String {
        val jweHeader = JSONObject()
        jweHeader.put("enc", "A128CBC-HS256")
        jweHeader.put("alg", "RSA1_5")
        // BigInteger.toByteArray is two's complement, so a serial whose top bit is set gains a
        // leading zero byte. For example, serial 200 appears as 00C8 in the kid, followed by a
        // comma and the issuer name.
        val bytes = serverPublicCertificate.serialNumber.toByteArray()
        jweHeader.put("kid", "${bytes.toHexString().uppercase(Locale.getDefault())}, ${serverPublicCertificate.issuerDN}")

        val encodedHeader = Base64Utils.encodeToBase64URL(jweHeader.toString())

        // Content key: first half is the MAC key, second half the AES key
        val aByte = ByteArray(32)
        SecureRandom().nextBytes(aByte)
        val macKey = aByte.copyOfRange(0, 16)
        val encKey = aByte.copyOfRange(16, 32)
        // The whole 32-byte key is RSA-wrapped, not just one half. With PKCS#1 v1.5 padding the
        // input must fit within the modulus length less 11 bytes, and 32 bytes fits that limit.
        val encryptedKey = RSAUtils.encryptRSA(aByte, serverPublicCertificate.publicKey as RSAPublicKey)
        val encodedKey = Base64Utils.encodeToBase64URL(encryptedKey)

        // A fresh random 16-byte IV is made on each call, matching the AES block size that CBC
        // needs.
        val iv = ByteArray(16)
        SecureRandom().nextBytes(iv)
        val encodedIv = Base64Utils.encodeToBase64URL(iv)

        val encryptedData = AESUtils.encrypt(jweTxt, encKey, iv)
        val encodedEncryptedData = Base64Utils.encodeToBase64URL(encryptedData)

        // The MAC is computed from the encoded header, the raw IV and the encoded ciphertext under
        // the MAC half of the key, so the header must not change after it is encoded.
        val hmac = HMACUtils.createSignatureHS256(encodedHeader, iv, encodedEncryptedData, macKey)
        val encodedSign = Base64Utils.encodeToBase64URL(hmac)

        // The five Base64URL parts come in JWE compact order: header, wrapped key, IV, ciphertext,
        // tag.
        return "$encodedHeader.$encodedKey.$encodedIv.$encodedEncryptedData.$encodedSign"
    }

    fun createEncryptedData(
        jwsData: String,
        privateKeyData: PrivateKey,
        certificateData: String
    ): String {
        // jpkmetadata holds an empty JSON object encoded as Base64URL, and it is added to the
        // header before the header itself is encoded.
        val metaDataObject = JSONObject()
        val headerObject = JSONObject()
        headerObject.put("jpkcertificate", certificateData)
        headerObject.put("alg", "RS256")

        val encodedMetaData = Base64Utils.encodeToBase64URL(metaDataObject.toString())
        headerObject.put("jpkmetadata", encodedMetaData)

        val encodedHeader = Base64Utils.encodeToBase64URL(headerObject.toString())
        val encodedText = Base64Utils.encodeToBase64URL(jwsData)

        // The signature is computed over the same encoded header and text that are returned, which
        // keeps the three parts consistent.
        return "$encodedHeader.$encodedText.${createJWSSign(privateKeyData, encodedHeader, encodedText)}"
    }

    fun createReceiptEncryptedData(jwsPhUrl: String, jwsDataUrl: String, jwsSignUrl: String): String {
        return "${jwsPhUrl}.${jwsDataUrl}.${jwsSignUrl}"
    }

    fun createJWSReceiptHeader(receipt: Receipt, certificateData: String): String {
        val jwsObject = JSONObject()

        val jpkmetaArray = JSONArray()
        jpkmetaArray.put(certificateData)

        // The receipt header JSON is Base64URL-encoded and nested inside the protected header
        // under a fixed key. x5c holds the certificate text as a one-element array.
        val plJSON = JPKReceiptUtils.createReceiptHeaderJSON(receipt)
        val encodedPl = Base64Utils.encodeToBase64URL(plJSON.toString())
        jwsObject.put("eParagon.mf.gov.pl", encodedPl)

        val jpkmetaObject = JSONObject()
        val encodedJpkmeta = Base64Utils.encodeToBase64URL(jpkmetaObject.toString())
        jwsObject.put("jpkmetadata", encodedJpkmeta)

        jwsObject.put("alg", "RS256")

        jwsObject.put("x5c", jpkmetaArray)

        return Base64Utils.encodeToBase64URL(jwsObject.toString())
    }

    /**
     * Only the encoded payload is returned. Pass it with the createJWSReceiptHeader result to
     * createJWSSign, then join all three with createReceiptEncryptedData.
     */
    fun createJWSReceiptData(receipt: Receipt, jpkSettings: JPKSettings, subject: Subject): String {

        val receiptJSON = JPKReceiptUtils.createReceiptJWE(receipt, jpkSettings, subject)
        return Base64Utils.encodeToBase64URL(receiptJSON.toString())
    }

    /**
     * The arguments must be the already encoded header and payload, because the signature covers
     * their text joined by a dot.
     */
    fun createJWSSign(privateKeyData: PrivateKey, jwsPhUrl: String, jwsDataUrl: String): String {

        return Base64Utils.encodeToBase64URL(
            SHAUtils.createSignatureRS256(privateKeyData, jwsPhUrl, jwsDataUrl)
        )
    }
}
