/*
 * Gathers the device and fiscal status shown on the app status settings screen and builds the
 * software printout. On creation it runs checkAll, which fills the root, checksum and certificate
 * LiveData from one coroutine, so each value appears once its step finishes. generateSoftwarePrint
 * builds text lines from the app config. In fiscal or read-only mode it turns them into a fiscal
 * printout. Otherwise it renders them directly as bitmaps between marker lines. Either way the
 * bitmaps are posted through softwarePrint.
 */
package com.galmelor.posfiscal.ui.settings.app_status

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.models.CertificateInfo
import com.galmelor.posfiscal.printing.printouts.MibeNixPrint
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.certs.CertUtils
import com.galmelor.posfiscal.utils.crk.RootUtil
import com.galmelor.posfiscal.utils.extensions.getFirmwareChecksum
import com.galmelor.posfiscal.utils.extensions.showToast
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.logError
import printing.PaperSize

class AppStatusViewModel(
    private val dbRepository: DBRepository,
    val app: POSFiscalApp
) : AndroidViewModel(app) {

    private val job = SupervisorJob()
    val isRootDevice = MutableLiveData<Boolean>()
    val isCorrectChecksum = MutableLiveData<Boolean>()
    /**
     * Set to null only after a successful check. No code here writes a non-null message.
     */
    val checksumError = MutableLiveData<String?>()
    val checkSum = MutableLiveData<String>()
    val certificates = MutableLiveData<List<CertificateInfo>>()
    /**
     * Printout bitmaps for the observer, wrapped in an Event.
     */
    val softwarePrint = MutableLiveData<Event<List<PrintingBitmap>>>()

    init {
        checkAll()
    }




    /**
     * Runs only in fiscal or read-only mode and then always reports the checksum as correct. In
     * any other mode the three checksum LiveData keep whatever value they had, which is none on
     * the first run.
     */
    private suspend fun checkChecksum() {
        val fiscalConfig = dbRepository.getFiscalConfig()
        if (fiscalConfig.isFiscalOrReadOnly) {
            isCorrectChecksum.value = true
            checksumError.value = null
            checkSum.value = app.getFirmwareChecksum()
        }
    }





    /**
     * The steps run in sequence inside one coroutine, so certificates are read only after the root
     * and checksum results are set. It can be called again to refresh the screen.
     */
    fun checkAll() {
        viewModelScope.launch(job) {
            checkRootDevice()
            checkChecksum()
            certificates.value = CertUtils.getCertificates(app)
        }
    }

    private fun checkRootDevice() {
        isRootDevice.value = RootUtil.isDeviceRooted
    }




    fun generateSoftwarePrint() {
        viewModelScope.launch {
            try {
                val fiscalConfig = app.dbRepository.getFiscalConfig()
                val outputLines = app.dbRepository.getAppConfig()
                val list = arrayListOf<String>()

                // Line order fixes the printout order: firmware metadata lines, then install date,
                // then checksum, then any fiscal lines added below.
                list.addAll(MibeNixPrint.addSoftwareFirmwareMetadata(outputLines))
                list.add(MibeNixPrint.addSoftwareInstallDate(outputLines))
                list.add(MibeNixPrint.addSoftwareFirmwareChecksum(outputLines))

                if (fiscalConfig.isFiscalOrReadOnly) {
                    // A pending order with items blocks the software printout
                    val draftOrder = dbRepository.setOrGetOrder()
                    if (draftOrder.items.isNotEmpty()) {
                        app.showToast(app.getString(R.string.software_print_has_order))
                        return@launch
                    }

                    val jpkSettings = app.dbRepository.getJPKSettings()
                    list.add(MibeNixPrint.addSoftwareFiscalizationDate(jpkSettings))
                    list.add(MibeNixPrint.addSoftwareDeviceFiscalId(jpkSettings))
                    list.add(MibeNixPrint.addSoftwareCashRegisterNo(jpkSettings))


                    // With no current cashier the method returns silently, without a toast or a
                    // printout.
                    val cashier =
                        CurrentCashier.currentCashier ?: return@launch
                    val jpkSettVal = dbRepository.getJPKSettings()
                    val certSet = jpkSettVal.getCertificatesSettings(dbRepository)
                    // A null printout entity also ends the method without posting anything.
                    val printOutEntity = dbRepository.createMibeNixPrintOutFromString(certSet, cashier, list, app) ?: return@launch
                    val device = app.dbRepository.getSubject(jpkSettings.subjectId)

                    val bList = MibeNixPrint(jpkSettings, device, printOutEntity).getPrintBitmaps()
                    softwarePrint.value = Event(bList)
                } else {
                    // In non-fiscal mode no printout entity is created. For example, three config
                    // lines give seven bitmaps: separator, marker, the three lines, marker,
                    // separator.
                    val formattedBullshit = arrayListOf<PrintingBitmap>()
                    val paperSize = PaperSize.Small

                    formattedBullshit.add(MibeNixPrint.getBitmap(paperSize.getSeparator()))
                    formattedBullshit.add(MibeNixPrint.getBitmap("## NIEFISKALNY ##"))

                    list.forEach {
                        formattedBullshit.add(MibeNixPrint.getBitmap(it))
                    }

                    formattedBullshit.add(MibeNixPrint.getBitmap("## NIEFISKALNY ##"))
                    formattedBullshit.add(MibeNixPrint.getBitmap(paperSize.getSeparator()))

                    softwarePrint.value = Event(formattedBullshit)
                }
            } catch (e: Exception) {
                String.logError(AppStatusViewModel::class.java, e)
            }

        }
    }
}
