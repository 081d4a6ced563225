package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.utils.extensions.shorten
import com.galmelor.posfiscal.utils.jwe.AESUtils
import com.galmelor.posfiscal.utils.jwe.Base64Utils
import com.galmelor.posfiscal.utils.jwe.HMACUtils
import com.galmelor.posfiscal.utils.jwe.RSAUtils
import com.galmelor.posfiscal.utils.jwe.SHAUtils
import java.security.PrivateKey
import org.json.JSONObject
import org.bouncycastle.util.encoders.Hex

/**
 * Parses a five-part compact JWE whose payload is a three-part JWS; construction throws if either
 * check fails.
 */
class JWEObject(encryptedCommand: String, privateKey: PrivateKey) {
    /**
     * Fewer than five dot-separated parts makes the indexing below throw.
     */
    private val splitEncryptedCommand = encryptedCommand.split(".")

    //JWE Protected Header
    val jwePHUrl = splitEncryptedCommand[0]

    //JWE Ciphertext
    val jweTxtUrl = splitEncryptedCommand[3]

    //JWE Authentication Tag
    val jweAtUrl = splitEncryptedCommand[4]

    //JWE Encrypted Key, decrypted with the private key
    private val jweCek = RSAUtils.decryptRSA(Base64Utils.decodeFromBase64URLArray(splitEncryptedCommand[1]), privateKey)
    //Used to calculate the authentication tag
    val jweMacKey = jweCek.copyOfRange(0, 16)
    //Used to decrypt data
    private val jweAesKey = jweCek.copyOfRange(16, 32)
    //JWE Initialization Vector, used to initialize AES algorithm
    val jweIV = Base64Utils.decodeFromBase64URLArray(splitEncryptedCommand[2])

    /**
     * Initializers run in declaration order, so this block must stay below the key, IV and URL
     * parts it checks.
     */
    init {
        //Authentication tag is verified before the ciphertext is decrypted
        if (!HMACUtils.checkHMACSignature(this)) {
            throw HS256Exception()
        }
    }

    //Content Of JWE (sep . to 3 Strings)
    private val jweTxt = AESUtils.decodeAES(Base64Utils.decodeFromBase64URLArray(splitEncryptedCommand[3]), jweAesKey, jweIV).split(".")
    //JWS Protected Header
    val jwsPhUrl = jweTxt[0]
    //JWS Data
    val jwsDataUrl = jweTxt[1]
    //JWS Sign
    private val jwsSignUrl = jweTxt[2]
    private val jwsPh = Base64Utils.decodeFromBase64URL(jwsPhUrl)
    val jwsData = Base64Utils.decodeFromBase64URL(jwsDataUrl)
    val jwsSign = Base64Utils.decodeFromBase64URLArray(jwsSignUrl)
    /**
     * Only the first certificate of the x5c chain is taken.
     */
    val x5c = JSONObject(jwsPh).getJSONArray("x5c").getString(0)

    /**
     * Must stay below the JWS fields, which are only set once the lines above have run.
     */
    init {
        if (!SHAUtils.verifyRS256(this)) {
            throw RS256Exception()
        }
    }

    override fun toString(): String {
        return "JWE Protected Header: " + Base64Utils.decodeFromBase64URL(jwePHUrl) + "\n" +
                "JWE MAC KEY: " + Hex.toHexString(jweMacKey, 0, jweMacKey.size) + "\n" +
                "JWE AES KEY: " + Hex.toHexString(jweAesKey, 0, jweAesKey.size) + "\n" +
                "JWE AES IV: " + Hex.toHexString(jweIV, 0, jweIV.size) + "\n" +
                "JWS PH: " + jwsPh.shorten(60) + "\n" +
                "JWS DATA: " + jwsData + "\n"
    }
}
