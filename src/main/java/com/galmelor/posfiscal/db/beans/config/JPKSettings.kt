/*
 * Holds the device's fiscal configuration and its running document counters. Instances are read
 * from a database row through createFromCursor or built fresh through createJPKSettings, and
 * getObjectMap exposes them as a map of names to values. Counter values given to the constructor
 * only seed atomic counters. Callers then read those counters through the current* properties and
 * advance them through the next* properties. Linked certificate settings and the subject are
 * loaded on demand from DBRepository by their stored ids and cached on the instance, and setters
 * can fill these caches in advance so no lookup happens.
 */
package com.galmelor.posfiscal.db.beans.config

import android.database.Cursor

import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.service.EventHubSasToken
import com.galmelor.posfiscal.service.parseEventHubSasToken
import com.galmelor.posfiscal.utils.DateUtils

import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * The default id is a fixed UUID, so every instance built without an explicit id shares that same
 * id, including those from createJPKSettings.
 */
class JPKSettings(
    id: UUID = UUID.fromString("ae3ac74a-3c94-433d-aa4e-d655686d673c"),
    createdAt: Date = DateUtils.getCurrentDate(),
    var taxPayerId: String,
    var currency: Currency,
    var deviceFiscalId: String,
    val cashRegisterNo: String,
    var certificatesSettingsId: UUID,
    var serverCertificatesSettingsId: UUID,
    var sendFreqEventHub: Long = 60,
    var checkFreqWebApi: Long = 120,
    var shippmentType: String = "ALL",
    var qrCodeFromPrice: Long = -1,
    var subjectId: UUID,
    /**
     * JPK No = 0
     */
    private val jpkNo: Long = 0,
    /**
     * Document No = 0
     */
    private val documentNo: Long = 0,
    /**
     * Receipt No = 0
     */
    private val receiptNo: Long = 0,
    /**
     * Invoice No = 0
     */
    private val invoiceNo: Int = 0,
    /**
     * Daily Report No = 0
     */
    private val dailyReportNo: Int = 0,
    /**
     * RFD Receipt Count = 0
     */
    private val rfdReceiptCount: Int = 0,
    /**
     * RFD Receipt Value = 0
     */
    private val rfdReceiptValue: Long = 0,
    /**
     * Other Documents Changes = 0
     */
    private val otherDocumentsChanges: Long = 0,
    var eventHubSasToken: String? = null
) : AbstractBean(id, createdAt) {
    companion object {
        /**
         * Reads columns by fixed position, which follows the alphabetical order of the field names
         * (cashRegisterNo at 0 through taxPayerId at 21), so the query behind this cursor must
         * select columns in exactly that order. Only column 8 is checked for null. createdAt is
         * read as epoch milliseconds, and UUID.fromString throws on a malformed id string.
         */
        fun createFromCursor(cursor: Cursor): JPKSettings {
            return JPKSettings(
                cashRegisterNo = cursor.getString(0),
                certificatesSettingsId = UUID.fromString(cursor.getString(1)),
                checkFreqWebApi = cursor.getLong(2),
                createdAt = Date(cursor.getLong(3)),
                currency = Currency.valueOf(cursor.getString(4)),
                dailyReportNo = cursor.getInt(5),
                deviceFiscalId = cursor.getString(6),
                documentNo = cursor.getLong(7),
                eventHubSasToken = if (cursor.isNull(8)) null else cursor.getString(8),
                id = UUID.fromString(cursor.getString(9)),
                invoiceNo = cursor.getInt(10),
                jpkNo = cursor.getLong(11),
                otherDocumentsChanges = cursor.getLong(12),
                qrCodeFromPrice = cursor.getLong(13),
                receiptNo = cursor.getLong(14),
                rfdReceiptCount = cursor.getInt(15),
                rfdReceiptValue = cursor.getLong(16),
                sendFreqEventHub = cursor.getLong(17),
                serverCertificatesSettingsId = UUID.fromString(cursor.getString(18)),
                shippmentType = cursor.getString(19),
                subjectId = UUID.fromString(cursor.getString(20)),
                taxPayerId = cursor.getString(21),
            )
        }

        /**
         * Builds settings with every counter at zero, the default frequencies, shipment type "ALL"
         * and qrCodeFromPrice -1. Only the ids of the two certificate objects are kept; the
         * objects themselves are not cached here.
         */
        fun createJPKSettings(
            taxPayerId: String,
            currency: Currency,
            deviceFiscalId: String,
            cashRegisterNo: String,
            certificatesSettings: CertificateSettings,
            serverCertificatesSettings: ServerCertificateSettings,
            subjectId: UUID
        ): JPKSettings {
            return JPKSettings(
                taxPayerId = taxPayerId,
                currency = currency,
                deviceFiscalId = deviceFiscalId,
                cashRegisterNo = cashRegisterNo,
                certificatesSettingsId = certificatesSettings.id,
                serverCertificatesSettingsId = serverCertificatesSettings.id,
                subjectId = subjectId
            )
        }
    }

    /**
     * Keys match the property names, and the entries include id and createdAt from AbstractBean.
     */
    override fun getObjectMap(): Map<String, Any?> = mapOf(
        "cashRegisterNo" to cashRegisterNo,
        "currency" to currency,
        "dailyReportNo" to dailyReportNo,
        "rfdReceiptCount" to rfdReceiptCount,
        "rfdReceiptValue" to rfdReceiptValue,
        "deviceFiscalId" to deviceFiscalId,
        "documentNo" to documentNo,
        "eventHubSasToken" to eventHubSasToken,
        "shippmentType" to shippmentType,
        "checkFreqWebApi" to checkFreqWebApi,
        "sendFreqEventHub" to sendFreqEventHub,
        "qrCodeFromPrice" to qrCodeFromPrice,
        "otherDocumentsChanges" to otherDocumentsChanges,
        "invoiceNo" to invoiceNo,
        "jpkNo" to jpkNo,
        "receiptNo" to receiptNo,
        "subjectId" to subjectId,
        "taxPayerId" to taxPayerId,
        "serverCertificatesSettingsId" to serverCertificatesSettingsId,
        "certificatesSettingsId" to certificatesSettingsId,
        "createdAt" to createdAt,
        "id" to id
    )

    /**
     * Cache for the subject, filled by setSubject or by getSubject.
     */
    private lateinit var subject: Subject

    /**
     * The property eventHubSasToken already produces a JVM getter named getEventHubSasToken(), so
     * this function gets another JVM name to avoid a clash. It parses the raw string on every call
     * and returns null without parsing when no token is stored.
     */
    @JvmName("getParsedEventHubSasToken")
    fun getEventHubSasToken(): EventHubSasToken? = eventHubSasToken?.parseEventHubSasToken()

    /**
     * Each atomic is seeded once from its constructor value; after that only the atomic changes.
     * invoiceNo has no counter here.
     */
    private val jpkNoAtomic = AtomicLong(jpkNo)
    private val documentNoAtomic = AtomicLong(documentNo)
    private val receiptNoAtomic = AtomicLong(receiptNo)
    private val dailyReportNoAtomic = AtomicInteger(dailyReportNo)
    private val rfdReceiptCountAtomic = AtomicInteger(rfdReceiptCount)
    private val rfdReceiptValueAtomic = AtomicLong(rfdReceiptValue)
    private val otherDocumentsChangesAtomic = AtomicLong(otherDocumentsChanges)

    /**
     * Every read of this property increments the count, so two reads give two different values.
     * checkRFDReceiptCount reads the count without changing it.
     */
    val nextRFDReceiptCount: Int
        get() = rfdReceiptCountAtomic.incrementAndGet()

    /**
     * Adds to the stored total and returns the new total; a negative totalPrice lowers it.
     */
    fun addRFDReceiptValueAtomic(totalPrice: Long): Long {
        return rfdReceiptValueAtomic.addAndGet(totalPrice)
    }

    fun checkRFDReceiptCount(): Int {
        return rfdReceiptCountAtomic.get()
    }

    /**
     * Previews the total without storing it. With 1000 stored and totalPrice 250 this returns 1250
     * and the stored value stays 1000, whereas addRFDReceiptValueAtomic would store 1250.
     */
    fun checkRFDReceiptValueAtomic(totalPrice: Long): Long {
        return rfdReceiptValueAtomic.get() + totalPrice
    }

    /**
     * Loads from the repository once by serverCertificatesSettingsId and then caches the result.
     * Later calls, or an earlier setServerCertificatesSettings, skip the repository.
     */
    suspend fun getServerCertificatesSettings(dbRepository: DBRepository): ServerCertificateSettings {
        if (!::serverCertificatesSettings.isInitialized) {
            serverCertificatesSettings =
                dbRepository.getServerCertificates(serverCertificatesSettingsId)
        }
        return serverCertificatesSettings
    }

    private lateinit var serverCertificatesSettings: ServerCertificateSettings
    private lateinit var certificatesSettings: CertificateSettings

    /**
     * Fills the cache so getServerCertificatesSettings returns this object without a repository
     * lookup.
     */
    fun setServerCertificatesSettings(serverCertificatesSettings: ServerCertificateSettings) {
        this.serverCertificatesSettings = serverCertificatesSettings
    }

    fun setCertificatesSettings(certificatesSettings: CertificateSettings) {
        this.certificatesSettings = certificatesSettings
    }

    fun setSubject(subject: Subject) {
        this.subject = subject
    }

    /**
     * Same load-once caching as getServerCertificatesSettings, keyed by certificatesSettingsId.
     */
    suspend fun getCertificatesSettings(dbRepository: DBRepository): CertificateSettings {
        if (!::certificatesSettings.isInitialized) {
            certificatesSettings = dbRepository.getCertificates(certificatesSettingsId)
        }
        return certificatesSettings
    }

    /**
     * The current* properties read a counter without changing it.
     */
    val currentJPKNo: Long get() {
        return jpkNoAtomic.get()
    }

    val currentReceiptNo: Long get() {
        return receiptNoAtomic.get()
    }

    val currentDailyReportNo: Int get() {
        return dailyReportNoAtomic.get()
    }

    val currentDocumentNo: Long get() {
        return documentNoAtomic.get()
    }

    val currentOtherDocumentsChange: Long get() {
        return otherDocumentsChangesAtomic.get()
    }

    /**
     * The next* properties increment first and return the new value. For example, a stored jpkNo
     * of 5 gives nextJPKNo 6, and currentJPKNo is 6 afterwards.
     */
    val nextJPKNo: Long get() {
        return jpkNoAtomic.incrementAndGet()
    }

    val nextReceiptNo: Long get() {
        return receiptNoAtomic.incrementAndGet()
    }

    val nextDailyReportNo: Int get() {
        return dailyReportNoAtomic.incrementAndGet()
    }

    val nextDocumentNo: Long get() {
        return documentNoAtomic.incrementAndGet()
    }

    val nextOtherDocumentsChange: Long get() {
        return otherDocumentsChangesAtomic.incrementAndGet()
    }

    // Reloads the subject when it is missing or no longer matches subjectId
    suspend fun getSubject(dbRepository: DBRepository): Subject {
        if (!::subject.isInitialized || subject.id != subjectId) {
            subject = dbRepository.getSubject(subjectId)
        }
        return subject
    }

    /**
     * Resets only the RFD receipt count and value to zero; the other counters keep their values.
     */
    fun clearReceiptLimitAndValue() {
        rfdReceiptCountAtomic.set(0)
        rfdReceiptValueAtomic.set(0)
    }


}
