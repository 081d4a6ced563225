/*
 * Checks the stored hash chains of fiscal records (daily reports, the fiscalization report,
 * MibeNix printouts, receipts and canceled receipts) against the certificate settings each record
 * refers to. Each public verify entry point hands off to private check functions. These load
 * records from DBRepository, keep the current CertificateSettings cached until a record names a
 * different id, and validate each hash, where chained against the previous record's value. Every
 * result goes to handleHashValidationResult, which records broken integrity and throws on the
 * first invalid record. Progress is counted in a shared AtomicLong and optionally posted to a
 * MutableLiveData, and receipts are read in pages of 200.
 */
package com.galmelor.posfiscal.utils

import androidx.lifecycle.MutableLiveData
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.db.beans.reports.FiscalizationReport
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.security.IllegalDBError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext

object DBUtils : CoroutineScope {
    private const val TAKE_LAST_REPORTS_LIMIT = 4
    private val logTag = DBUtils::class.java.simpleName

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    /**
     * The default AtomicLong starts each call at zero, so a caller must pass the same instance to
     * several verify calls to get one running total.
     */
    suspend fun verifyDBFiscalReportsAsync(dbRepository: DBRepository, counterAtomic: AtomicLong = AtomicLong(), counter: MutableLiveData<Long>? = null){
        val startTime = System.currentTimeMillis()
        checkFiscalDailyReports(dbRepository, counterAtomic, counter)
        val totalTime = System.currentTimeMillis() - startTime
    }
    suspend fun verifyDBFiscalizationReportAndMibeNixPrintoutsAsync(dbRepository: DBRepository, counterAtomic: AtomicLong = AtomicLong(), counter: MutableLiveData<Long>? = null){
        val startTime = System.currentTimeMillis()
        checkFiscalizationReport(dbRepository, counterAtomic, counter)
        checkMibeNixPrintouts(dbRepository, counterAtomic, counter)
        val totalTime = System.currentTimeMillis() - startTime
    }
    suspend fun verifyDBReceiptsAsync(dbRepository: DBRepository, checkAllDB: Boolean, counterAtomic: AtomicLong = AtomicLong(), counter: MutableLiveData<Long>? = null){
        val startTime = System.currentTimeMillis()
        checkReceiptsAndCanceledReceipt(dbRepository, checkAllDB, counterAtomic, counter)
        val totalTime = System.currentTimeMillis() - startTime
    }

    private suspend fun checkFiscalDailyReports(dbRepository: DBRepository, counterAtomic: AtomicLong, counter: MutableLiveData<Long>?) {
        // Ascending order matters because each report is validated against the hash of the one
        // before it, and the first report gets null.
        val listReports = dbRepository.getFiscalDailyReports(descending = false)
        if (listReports.isEmpty()) return

        val certificatesList = dbRepository.getAllCertificateSettings()
        // first() throws NoSuchElementException when no certificate settings exist, but this is
        // only reached if there are reports.
        var certificateSettings = certificatesList.first()
        var previousHash: String? = null
        listReports.forEach { report ->
            if (certificateSettings.id != report.certificateSettingsId)
                // Searching only when the id changes avoids a linear scan per report, and it
                // throws IllegalArgumentException if the id is absent.
                certificateSettings = findCertificateSettings(certificatesList, report.certificateSettingsId)

            val hashIsValid = report.validateHash(certificateSettings, previousHash)
            handleHashValidationResult(hashIsValid, FiscalDailyReport::class.java.name, report.jpkNo, report.hash, dbRepository)
            previousHash = report.hash
            // postValue may be called from any thread, but LiveData can merge values posted before
            // the main thread runs, so observers may skip counts and see only the latest.
            counter?.postValue(counterAtomic.incrementAndGet())
        }
    }

    private suspend fun checkFiscalizationReport(dbRepository: DBRepository, counterAtomic: AtomicLong, counter: MutableLiveData<Long>?) {
        val report = dbRepository.getFiscalizationReport()
        val certificateSettings = dbRepository.getCertificates(report.certificateSettingsId)
        // Passing null as the previous hash means this single report isn't chained to anything.
        val hashIsValid = report.validateHash(certificateSettings, null)
        handleHashValidationResult(hashIsValid, FiscalizationReport::class.java.name, report.jpkNo, report.hash, dbRepository)
        counter?.postValue(counterAtomic.incrementAndGet())
    }

    private suspend fun checkMibeNixPrintouts(dbRepository: DBRepository, counterAtomic: AtomicLong, counter: MutableLiveData<Long>?) {
        val listCertificateSettings = dbRepository.getAllCertificateSettings()
        var currentCertificateSettings = listCertificateSettings.first()

        val listMibeNixPrintouts = dbRepository.getMibeNixPrintoutsToVerify(0)
        listMibeNixPrintouts.forEach { mibeNixPrintout ->
            if (currentCertificateSettings.id != mibeNixPrintout.certificateSettingsId)
                currentCertificateSettings = findCertificateSettings(listCertificateSettings, mibeNixPrintout.certificateSettingsId)

            // Each printout is validated with a null previous hash, so printouts form no chain
            // with one another.
            val isVerified = mibeNixPrintout.validateHash(currentCertificateSettings, null)
            handleHashValidationResult(isVerified, MibeNixPrintout::class.java.name, mibeNixPrintout.jpkNo, mibeNixPrintout.hash, dbRepository)
            counter?.postValue(counterAtomic.incrementAndGet())
        }
    }

    private suspend fun checkCanceledReceipts(dbRepository: DBRepository, fromJPKID: Long, certificateSettings: List<CertificateSettings>, counterAtomic: AtomicLong, counter: MutableLiveData<Long>?) {
        var currentCertificateSettings = certificateSettings.first()
        var lastParentReceiptHash: String? = null

        // jpkNo holds the last processed record's jpkNo plus one, and the next page is requested
        // from fromJPKID plus that value. For example, with fromJPKID 0, a page ending at jpkNo
        // 199 makes the next query start at 200.
        var jpkNo = 0L
        // Paging continues only while a full page of 200 comes back. If the total is an exact
        // multiple of 200, the loop ends after one extra empty query.
        do {
            val listCanceledReceipts = dbRepository.getCanceledReceiptsToVerify(fromJPKID + jpkNo, 200)
            listCanceledReceipts.forEach { canceledReceipt ->
                if (currentCertificateSettings.id != canceledReceipt.certificateSettingsId)
                    currentCertificateSettings = findCertificateSettings(certificateSettings, canceledReceipt.certificateSettingsId)

                // Canceled receipts chain on the previous canceled receipt's hash, and the first
                // one checked in a run gets null even when the run starts partway.
                val verified = canceledReceipt.validateHash(currentCertificateSettings, lastParentReceiptHash)
                handleHashValidationResult(verified, CanceledReceipt::class.java.name, canceledReceipt.jpkNo, canceledReceipt.hash, dbRepository)
                lastParentReceiptHash = canceledReceipt.hash
                counter?.postValue(counterAtomic.incrementAndGet())
                jpkNo = canceledReceipt.jpkNo + 1
            }
            // Paging stops early once a counter was given but nothing observes it any more. With
            // no counter, every page is checked.
            if (counter != null && !counter.hasObservers()) {
                break
            }
        } while (listCanceledReceipts.size == 200)
    }
    private suspend fun checkReceipts(dbRepository: DBRepository, fromJPKID: Long, certificateSettings: List<CertificateSettings>,counterAtomic: AtomicLong, counter: MutableLiveData<Long>?) {
        var currentCertificateSettings = certificateSettings.first()
        var lastParentReceiptHash: String? = null
        var jpkNo = 0L
        do {
            val listReceipts = dbRepository.getReceiptsToVerify(fromJPKID + jpkNo, 200)
            listReceipts.forEach { receipt ->
                if (currentCertificateSettings.id != receipt.certificateSettingsId)
                    currentCertificateSettings = findCertificateSettings(certificateSettings, receipt.certificateSettingsId)

                val verified = receipt.validateHash(currentCertificateSettings, lastParentReceiptHash)
                handleHashValidationResult(verified, Receipt::class.java.name, receipt.jpkNo, receipt.hash, dbRepository)
                // Unlike canceled receipts, receipts chain on the previous receipt's
                // jwsObjectSign, not its hash.
                lastParentReceiptHash = receipt.jwsObjectSign
                counter?.postValue(counterAtomic.incrementAndGet())
                jpkNo = receipt.jpkNo + 1
            }
            if (counter != null && !counter.hasObservers()) {
                break
            }
        } while (listReceipts.size == 200)
    }

    // Unless checkAllDB is set, start from the jpk number of the last of the latest daily reports, if there are more than 3
    private suspend fun checkReceiptsAndCanceledReceipt(dbRepository: DBRepository, checkAllDB: Boolean, counterAtomic: AtomicLong, counter: MutableLiveData<Long>?) {
        val listCertificateSettings = dbRepository.getAllCertificateSettings()
        val fromJPKID = if (checkAllDB) 0L else {
            val listReports = dbRepository.getLastFiscalDailyReports(TAKE_LAST_REPORTS_LIMIT)
            // With fewer than 4 reports returned, the scan covers everything from jpk 0. With 4,
            // it starts at the jpkNo of the element at index 3.
            if (listReports.size > 3) listReports[listReports.size - 1].jpkNo else 0L
        }
        // Receipts are checked before canceled receipts, both from the same starting point, so a
        // receipt failure throws before canceled receipts are examined.
        checkReceipts(dbRepository, fromJPKID, listCertificateSettings, counterAtomic, counter)
        checkCanceledReceipts(dbRepository, fromJPKID, listCertificateSettings, counterAtomic, counter)
    }

    /**
     * Linear search over all settings, where the first matching id wins.
     */
    private fun findCertificateSettings(certificates: List<CertificateSettings>, certificateSettingsId: UUID): CertificateSettings {
        for (c in certificates) {
            if (c.id == certificateSettingsId)
                return c
        }
        // An unknown certificateSettingsId aborts the whole verification, with no integrity flag
        // saved.
        throw IllegalArgumentException("Missing CertificateSettings")
    }

    @Throws(IllegalDBError::class)
    private suspend fun handleHashValidationResult(isValid: Boolean, type: String, jpkNo: Long, hash: String, dbRepository: DBRepository) {
        if (isValid) return
        // The broken-integrity state is persisted before throwing, so it is kept even if a caller
        // catches the exception.
        AppSettings.saveDatabaseIntegrityBroken(dbRepository)
        if (type == Receipt::class.java.name)
            throw IllegalDBError.ReceiptIllegalDBError()
        else if (type == CanceledReceipt::class.java.name)
            throw IllegalDBError.CanceledReceiptIllegalDBError()
        else if (type == FiscalDailyReport::class.java.name)
            throw IllegalDBError.FiscalDailyReportIllegalDBError()
        else throw IllegalArgumentException("Database is broken")
    }
}
