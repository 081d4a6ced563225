/*
 * Stores three Base64 certificate bodies as one database row and turns the repository encryption
 * one into an X509Certificate when it is asked for. createFromCursor rebuilds the object from a
 * row whose columns come in the alphabetical order that getObjectMap lists. Inserting through the
 * bean is refused, so the row is written only by DBRepository.
 */
package com.galmelor.posfiscal.db.beans.config

import android.database.Cursor
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.utils.DateUtils
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Date
import java.util.UUID

/**
 * The three repository certificates from the KCS command, each the Base64 body of an X.509
 * certificate.
 */
class ServerCertificateSettings(
    id: UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.getCurrentDate(),
    val digitalCertificateWebApiTLS: String,
    val digitalCertificateCPDServerTLS: String,
    val digitalCertificateRepositoryEncrypt: String
) : AbstractBean(id, createdAt) {

    /**
     * Keys are listed alphabetically, matching the column indexes createFromCursor reads; a new
     * field has to be added in both places at the same position.
     */
    override fun getObjectMap(): Map<String, Any?> = mapOf(
        "createdAt" to createdAt,
        "digitalCertificateCPDServerTLS" to digitalCertificateCPDServerTLS,
        "digitalCertificateRepositoryEncrypt" to digitalCertificateRepositoryEncrypt,
        "digitalCertificateWebApiTLS" to digitalCertificateWebApiTLS,
        "id" to id
    )

    override suspend fun insertIntoDB(
        dbRepository: DBRepository,
        checkReadOnlyModeConditions: Boolean,
        checkLowDeviceMemoryConditions: Boolean,
        checkFiscalReportTime: Boolean
    ) {
        // Stored only through DBRepository.saveServerCertificates, like CertificateSettings.
        throw IllegalAccessException("Use DBRepository method")
    }

    /**
     * The certificate the repository data is encrypted for. Parsed again on every access.
     */
    val serverPublicCertificate: X509Certificate
        get() = toCertificate(digitalCertificateRepositoryEncrypt)

    /**
     * Wraps the bare Base64 body in PEM header and footer lines so CertificateFactory can parse
     * it; a malformed body makes generateCertificate throw CertificateException.
     */
    private fun toCertificate(body: String): X509Certificate {
        val pem = "-----BEGIN CERTIFICATE-----\n$body\n-----END CERTIFICATE-----"
        val cf = CertificateFactory.getInstance("X.509")
        return cf.generateCertificate(ByteArrayInputStream(pem.toByteArray(CertificateSettings.charset))) as X509Certificate
    }

    companion object {
        /**
         * Columns in alphabetical order: createdAt, digitalCertificateCPDServerTLS,
         * digitalCertificateRepositoryEncrypt, digitalCertificateWebApiTLS, id.
         */
        fun createFromCursor(cursor: Cursor): ServerCertificateSettings {
            // Column 4 must hold a UUID string, otherwise UUID.fromString throws
            // IllegalArgumentException and no object is built.
            return ServerCertificateSettings(
                createdAt = Date(cursor.getLong(0)),
                digitalCertificateCPDServerTLS = cursor.getString(1),
                digitalCertificateRepositoryEncrypt = cursor.getString(2),
                digitalCertificateWebApiTLS = cursor.getString(3),
                id = UUID.fromString(cursor.getString(4))
            )
        }
    }
}
