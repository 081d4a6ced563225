/*
 * Holds the app's fiscal configuration record: its status, tokens, device id number and stored
 * certificate text, under one fixed default id. Records are rebuilt from a database cursor by
 * column position and written out through getObjectMap. The status drives the fiscal and read-only
 * checks. The emergency flag is read from Preferences through the repository, so the checks that
 * use it are suspend functions.
 */
package com.galmelor.posfiscal.db.beans.config

import android.database.Cursor

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.certs.CertUtils

import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Date
import java.util.UUID

import logging.logError

class FiscalConfig (
    id: UUID = UUID.fromString("ae3ac74a-3c94-433d-aa4e-d655686d673c"),
    createdAt: Date = DateUtils.getCurrentDate(),
    var status: AppStatus = AppStatus.Fresh,
    var token: String? = null,
    var dataToken: String? = null,
    var deviceIdNumber: String? = null,
    var localCert: String? = null
) : AbstractBean(id, createdAt) {

    companion object {
        /**
         * Columns are read by fixed index, so the cursor must yield createdAt, dataToken,
         * deviceIdNumber, id, localCert, status and token at positions 0 to 6. AppStatus.valueOf
         * throws on an unknown status name.
         */
        fun createFromCursor(cursor: Cursor): FiscalConfig {
            return FiscalConfig(
                UUID.fromString(cursor.getString(3)),
                Date(cursor.getLong(0)),
                AppStatus.valueOf(cursor.getString(5)),
                if (!cursor.isNull(6)) cursor.getString(6) else null,
                if (!cursor.isNull(1)) cursor.getString(1) else null,
                if (!cursor.isNull(2)) cursor.getString(2) else null,
                if (!cursor.isNull(4)) cursor.getString(4) else null
            )
        }
    }

    /**
     * Status goes in as the enum value and createdAt as a Date, not as strings.
     */
    override fun getObjectMap(): Map<String, Any?> = mapOf(
        "status" to this.status,
        "token" to this.token,
        "dataToken" to this.dataToken,
        "deviceIdNumber" to this.deviceIdNumber,
        "createdAt" to this.createdAt,
        "localCert" to this.localCert,
        "id" to this.id
    )

    // Returns the stored certificate only if it verifies against the local production CA
    fun getLocalCert(app: POSFiscalApp): X509Certificate? {
        // A null localCert gives null. Any failure is logged and also gives null, so callers
        // cannot tell a missing certificate from a bad one.
        try {
            return this.localCert?.let {

                val ca = CertUtils.getLocalProdCaCertificate(app)
                val certificate = createLocalCertificate(it)
                // verify throws when the signature does not match the CA key, which sends control
                // to the catch block.
                certificate.verify(ca.publicKey)
                certificate
            }
        } catch (ex: Exception) {
            String.logError(CertUtils::class.java, ex)
        }
        return null
    }

    private fun createLocalCertificate(encoded: String): X509Certificate {
        val cf = CertificateFactory.getInstance("X.509")
        val chainIS = ByteArrayInputStream(encoded.toByteArray(CertificateSettings.charset))
        return cf.generateCertificate(chainIS) as X509Certificate
    }

    suspend fun isEmergency(dbRepository: DBRepository): Boolean {
        return Preferences.appEmergency(dbRepository)
    }

    val isFiscal: Boolean get() {
        return status == AppStatus.Fiscalized
    }

    val isFiscalOrReadOnly: Boolean get() {
        return status == AppStatus.Fiscalized
                || status == AppStatus.ReadOnly
    }

    val isReadOnly: Boolean get() {
        return status == AppStatus.ReadOnly
    }

    suspend fun isReadOnlyOrEmergency(dbRepository: DBRepository): Boolean {
        // When the status is ReadOnly, the check returns at once without querying the repository.
        return status == AppStatus.ReadOnly
                || isEmergency(dbRepository)
    }

    /**
     * Returns true for every status except the three named here, so Fresh gives true.
     */
    fun shouldCheckDeviceStatus(): Boolean {
        return status.let {
            it != AppStatus.Fiscalized
                && it != AppStatus.ReadOnly
                && it != AppStatus.RejectedFiscalized
        }
    }
}
