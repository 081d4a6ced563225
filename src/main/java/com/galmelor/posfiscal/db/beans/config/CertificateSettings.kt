/*
 * Stores two certificate and private-key pairs as PEM text, a TLS pair and a data pair. Its
 * getters turn this text into X509Certificate, PrivateKey or bare base64 strings. Instances come
 * from a database row via createFromCursor or a JSON object via parseFromJSON. Every getter
 * re-parses the stored text on each access and caches nothing. The companion's UTF-8 charset is
 * used for all text-to-byte conversion. insertIntoDB refuses to run, so storing goes through
 * DBRepository.
 */
package com.galmelor.posfiscal.db.beans.config

import android.database.Cursor
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.utils.DateUtils
import java.io.ByteArrayInputStream
import java.io.Reader
import java.io.StringReader
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.PrivateKey
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPublicKey
import java.util.Date
import java.util.UUID
import java.util.regex.Pattern
import org.bouncycastle.openssl.PEMKeyPair
import org.bouncycastle.openssl.PEMParser
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter
import org.json.JSONObject

class CertificateSettings(
    id: UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.getCurrentDate(),
    private val fiscalTlsCert: String,
    private val fiscalTlsKey: String,
    private val fiscalDataCert: String,
    private val fiscalDataKey: String
) : AbstractBean(id, createdAt){

    /**
     * The private key PEM texts are included verbatim alongside the certificates.
     */
    override fun getObjectMap(): Map<String, Any> {
        return mapOf(
            "fiscalTlsCert" to fiscalTlsCert,
            "fiscalTlsKey" to fiscalTlsKey,
            "fiscalDataCert" to fiscalDataCert,
            "fiscalDataKey" to fiscalDataKey,
            "createdAt" to createdAt,
            "id" to id
        )
    }

    override suspend fun insertIntoDB(
        dbRepository: DBRepository,
        checkReadOnlyModeConditions: Boolean,
        checkLowDeviceMemoryConditions: Boolean,
        checkFiscalReportTime: Boolean
    ) {
        // Throws regardless of the flags passed.
        throw IllegalAccessException("Use DBRepository method")
    }

    /**
     * Despite its name, this parses fiscalDataCert. It throws CertificateException if the text is
     * not a valid certificate.
     */
    val dataTLSCertificate: X509Certificate
        get() {
            val cf = CertificateFactory.getInstance("X.509")
            return cf.generateCertificate(ByteArrayInputStream(fiscalDataCert.toByteArray(charset))) as X509Certificate
        }

    val publicTLSCertificate: X509Certificate
        get() {
            val cf = CertificateFactory.getInstance("X.509")
            return cf.generateCertificate(ByteArrayInputStream(fiscalTlsCert.toByteArray(charset))) as X509Certificate
        }

    /**
     * The first PEM object in fiscalDataKey must be a key pair. Anything else, or an empty text,
     * makes the cast throw.
     */
    val privateKeyData: PrivateKey
        get() {
            val reader: Reader = StringReader(fiscalDataKey)
            val keyPair = PEMParser(reader)
            val converter: JcaPEMKeyConverter = JcaPEMKeyConverter()
            return converter.getKeyPair(keyPair.readObject() as PEMKeyPair).private
        }

    /**
     * Same parsing as privateKeyData, applied to fiscalTlsKey.
     */
    val privateKeyTLS: PrivateKey
        get() {
            val reader: Reader = StringReader(fiscalTlsKey)
            val keyPair = PEMParser(reader)
            val converter: JcaPEMKeyConverter = JcaPEMKeyConverter()
            return converter.getKeyPair(keyPair.readObject() as PEMKeyPair).private
        }

    /**
     * Strips the PEM markers and every whitespace run, leaving the base64 body of the whole
     * certificate. For example, "-----BEGIN CERTIFICATE-----\nMIIB\nAB==\n-----END
     * CERTIFICATE-----" becomes "MIIBAB==". getPublicKeyDataFromString accepts this form back.
     */
    val publicKeyDataString: String
        get() {
            val pureCert: String = fiscalDataCert
                .replace("-----BEGIN CERTIFICATE-----", "")
                .replace("-----END CERTIFICATE-----", "")
            val pattern = Pattern.compile("\\s+")
            return pattern.matcher(pureCert).replaceAll("")
        }

    /**
     * Same stripping as publicKeyDataString, applied to fiscalTlsCert.
     */
    val publicKeyTLSString: String
        get() {
            val pureCert: String = fiscalTlsCert
                .replace("-----BEGIN CERTIFICATE-----", "")
                .replace("-----END CERTIFICATE-----", "")
            val pattern = Pattern.compile("\\s+")
            return pattern.matcher(pureCert).replaceAll("")
        }

    companion object {
        val charset: Charset = StandardCharsets.UTF_8

        /**
         * Columns are read by index 0 to 5, so the query must return them in this order.
         */
        fun createFromCursor(cursor: Cursor) : CertificateSettings {
            return CertificateSettings(
                createdAt = Date(cursor.getLong(0)),
                fiscalDataCert = cursor.getString(1),
                fiscalDataKey = cursor.getString(2),
                fiscalTlsCert = cursor.getString(3),
                fiscalTlsKey = cursor.getString(4),
                id = UUID.fromString(cursor.getString(5)),
            )
        }

        /**
         * Re-wraps a bare base64 body in the PEM markers before parsing. The cast throws
         * ClassCastException if the certificate's key is not RSA.
         */
        fun getPublicKeyDataFromString(certificateString: String): RSAPublicKey {
            var certificate = certificateString
            certificate = "-----BEGIN CERTIFICATE-----\n$certificate\n-----END CERTIFICATE-----"
            val cf = CertificateFactory.getInstance("X.509")
            val cert = cf.generateCertificate(ByteArrayInputStream(certificate.toByteArray(charset)))
            return cert.publicKey as RSAPublicKey
        }

        /**
         * The "fiscal_data_tls_*" keys feed the data pair, not the TLS pair. getString throws
         * JSONException if any key is missing. id and createdAt get fresh defaults.
         */
        fun parseFromJSON(jsonObject: JSONObject): CertificateSettings {
            val fiscalDataCert = jsonObject.getString("fiscal_data_tls_cert")
            val fiscalDataKey = jsonObject.getString("fiscal_data_tls_key")
            val fiscalTlsCert = jsonObject.getString("fiscal_tls_cert")
            val fiscalTlsKey = jsonObject.getString("fiscal_tls_key")
            return CertificateSettings(
                fiscalTlsCert = fiscalTlsCert,
                fiscalTlsKey = fiscalTlsKey,
                fiscalDataCert = fiscalDataCert,
                fiscalDataKey = fiscalDataKey
            )
        }

    }


}
