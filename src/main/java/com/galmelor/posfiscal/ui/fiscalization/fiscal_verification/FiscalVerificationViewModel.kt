/*
 * Runs the fiscal device and database verification when the view model is created, on a
 * single-thread coroutine scope, then publishes the device number. validation runs the checks in a
 * fixed order and most of them first call errorChecking, so once one step has called error the
 * later steps return early. error pushes the message, code and help text to LiveData for the UI,
 * and isCompleteWithSuccess fires only when no error was recorded. Progress and outcomes also go
 * out as EventBus events. fixDatabaseAndVerifyApp repairs the database first and then reruns the
 * same sequence.
 */
package com.galmelor.posfiscal.ui.fiscalization.fiscal_verification

import android.provider.Settings
import android.text.Spanned

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.config.AppStatus
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.models.events.CrkApiStatusEvent
import com.galmelor.posfiscal.models.events.verification.events.DeviceNotSupportedError
import com.galmelor.posfiscal.models.events.verification.events.VerificationSuccessEvent
import com.galmelor.posfiscal.models.events.verification.exceptions.InvalidDeviceException
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.ui.reports.ExportDBViewModel
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.ErrorCode
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.crk.RootUtil
import com.galmelor.posfiscal.utils.extensions.getFirmwareChecksum
import com.galmelor.posfiscal.utils.extensions.getFirmwareMetadata
import com.galmelor.posfiscal.utils.extensions.getPreferencesValue
import com.galmelor.posfiscal.utils.extensions.toHtml
import com.galmelor.posfiscal.utils.repository.RepositoryUtils
import com.galmelor.posfiscal.utils.security.FiscalVerification
import com.galmelor.posfiscal.utils.security.IllegalDBError
import com.galmelor.posfiscal.utils.usecase.TurnOnReadOnlyModeUseCase
import com.galmelor.posfiscal.utils.usecase.TurnOnReadOnlyReason

import java.net.SocketException
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import logging.logException

import org.greenrobot.eventbus.EventBus

// check if app is blocked
// compare vat payer id from certificates
// update checksum in local database
// update shared keys in local database
// verify database integrity
class FiscalVerificationViewModel(app: POSFiscalApp) : ExportDBViewModel(app) {
   
   
   /**
    * Comes from the "nrKasy" preference (with ANDROID_ID as its default) when the database is
    * corrupted. Otherwise it is the stored deviceIdNumber, or the DEVICE_NOT_REGISTERED_YET code
    * when no number is stored.
    */
   val deviceNo = MutableLiveData<String>()
   
   /**
    * Wrapped in Event so the UI sees each outcome once. validation sets it to true only when no
    * error was recorded, and turnOnReadOnly sets it back to false if switching to read-only mode
    * fails.
    */
   val isCompleteWithSuccess = MutableLiveData(Event(false))
   
   val isError = MutableLiveData(false)
   
   /**
    * Each check posts the name of its step here before doing its work, so the screen can show
    * progress.
    */
   val validationProcess = MutableLiveData<String>()
   
   val errorMessage = MutableLiveData<String>()
   
   
   val errorCode = MutableLiveData<ErrorCode>()
   
   /**
    * Built inside error as HTML. It names the support email when the database is corrupted and the
    * help desk phone number otherwise.
    */
   val errorInfo = MutableLiveData<Spanned>()
   
   
   /**
    * The single background thread keeps the init work off the main thread and in order, which is
    * why every LiveData write uses postValue rather than setValue.
    */
   private val coroutineScope: CoroutineScope = CoroutineScope(Executors.newFixedThreadPool(1).asCoroutineDispatcher())
   
   /**
    * Set by error and cleared at the start of each verification run. While it is true,
    * errorChecking makes the remaining checks skip their work.
    */
   private var isHandleError = false
   
   
   init {
      coroutineScope.launch {
         verifyApp()
         
         
         // Read after verifyApp, so the device number comes from preferences whenever the database
         // is still marked corrupted after validation.
         if (app.isCorruptedDatabase) {
            deviceNo.postValue(app.getPreferencesValue("nrKasy", Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)))
            return@launch
         }
   
         val state = app.dbRepository.getFiscalConfig()
         state.deviceIdNumber?.let {
            deviceNo.postValue(it)
   
         } ?: run {
            deviceNo.postValue(ErrorCode.DEVICE_NOT_REGISTERED_YET.code)
   
         }
      }
   }
   
   
   /**
    * Clears the error flag and runs validation. The white list is checked only when the database
    * is not corrupted and validation left the app verified.
    */
   suspend fun verifyApp() {
      isHandleError = false
      validation()
      if (!app.isCorruptedDatabase && app.isVerified) {
         checkWhiteList()
      }
      
      
   }
   
   suspend fun fixDatabaseAndVerifyApp() {
      // The repair runs before the flag is reset and validation starts, so every check that
      // follows works on the repaired database.
      app.dbRepository.fixBrokenDatabase(app)
      
      isHandleError = false
      validation()
      if (!app.isCorruptedDatabase && app.isVerified) {
         checkWhiteList()
      }
   }
   
   private suspend fun checkWhiteList() {
      try {
         // The check runs only when the setting allows it. An InvalidDeviceException becomes a
         // DeviceNotSupportedError event instead of a call to error, so isError and isHandleError
         // stay unchanged.
         if (AppSettings.isCheckWhiteList(app.dbRepository)) {
            FiscalVerification.checkWhiteList(app, true)
         }
      } catch (e: InvalidDeviceException) {
         e.toString()
         EventBus.getDefault().post(DeviceNotSupportedError(R.string.error_device_not_supported))
      }
   }
   
   
   /**
    * Synchronized because error is called from the single-thread scope and also from
    * viewModelScope coroutines (in turnOnReadOnly).
    */
   @Synchronized private fun error(msg: String?, code: ErrorCode) {
      
      isHandleError = true
      isError.postValue(true)
      // A null message, such as one from an exception with no text, falls back to the generic
      // error string.
      errorMessage.postValue(msg ?: app.getString(R.string.error))
      errorCode.postValue(code)
      viewModelScope.launch {
         errorInfo.postValue(
            app.getString(
               R.string.error_info_template,
               if (app.isCorruptedDatabase) app.getString(R.string.support_email) else AppSettings.getHelpDeskPhoneNo(app)
            )
               .toHtml(),
         )
      }
   }
   
   private fun errorChecking() = !isHandleError
   
   /**
    * Returns early for non-fiscal configs. It looks up the key for two days ahead and, if that
    * exists, the key for today; when either lookup gives null it fetches keys remotely. For
    * example, if the future key is present but today's is missing, the second lookup returns null
    * and a fetch follows. Exceptions are swallowed, and the final check below decides the outcome.
    */
   private suspend fun getSharedKey() {
      
      val config = app.dbRepository.getFiscalConfig()
      
      if (!config.isFiscal) return
      
      try {
         if (!errorChecking()) return
         if (AppSettings.isCheckSharedKey(app.dbRepository)) {
            var sharedKey = app.dbRepository.getSharedKey(DateUtils.toSharedKeyFormat(DateUtils.getTwoDaysForward(DateUtils.currentDate)))
            if (sharedKey != null) {
               sharedKey = app.dbRepository.getSharedKey(DateUtils.toSharedKeyFormat(DateUtils.currentDate))
            }
            if (sharedKey == null) {
               FiscalVerification.getSharedKey(app)
            }
            delay(500)
         }
         
         
      } catch (e: Exception) {
         e.toString()
         
         
      }
      if (!errorChecking()) return
      // Only a missing key for today causes the SHARED_KEY error, whatever happened during the
      // fetch above.
      if (app.dbRepository.getSharedKey(DateUtils.toSharedKeyFormat(DateUtils.currentDate)) == null) {
         error(app.getString(R.string.error_share_key_obtaining), ErrorCode.SHARED_KEY)
      }
   }
   
   private suspend fun validation() {
      
      // A corrupted database is reported straight away, and in that case isCompleteWithSuccess is
      // never posted.
      if (app.isCorruptedDatabase) {
         error(app.getString(R.string.error_database_is_broken), ErrorCode.DATABASE_BROKEN)
         
         
      } else {
         
         if (!app.isVerified) {
            app.prepareSentryUser()
            delay(500)
            registerDevice()
            
            
            app.prepareSentryUser()
            
            
            // checkIfAppExpired does not consult errorChecking, so it still runs after
            // registerDevice has recorded an error.
            checkIfAppExpired()
            delay(500)
            checkRoot()
            syncDate()
            
            compareFiscalIdWithCertificateSubject()
            compareTaxPayerIdWithCertificateSubject()
            checkSum()
            checkCertificates()
            getSharedKey()
            
            verifyDB()
            // Marked verified only when every step passed, so later calls to verifyApp skip this
            // whole chain and only prepare the Sentry user.
            app.isVerified = !isHandleError
         } else {
            app.prepareSentryUser()
         }
         
         
         if (!isHandleError) isCompleteWithSuccess.postValue(Event(true))
      }
   }
   
   /**
    * Returns early when an error is already recorded or the config is not fiscal. On success it
    * stores LastSecurityVerificationDate and posts VerificationSuccessEvent. Only IllegalDBError
    * is caught here, so any other exception leaves validation before isVerified is set.
    */
   private suspend fun verifyDB() {
      if (!errorChecking()) return
      
      
      val config = app.dbRepository.getFiscalConfig()
      
      if (!config.isFiscal) return
      validationProcess.postValue(app.getString(R.string.verify_db))
      
      try {
         FiscalVerification.checkDatabase(app.dbRepository)
         Preferences.saveDate(app.dbRepository, PreferencesKey.LastSecurityVerificationDate, DateUtils.currentDate)
         EventBus.getDefault().post(VerificationSuccessEvent(R.string.verify_db_success))
         delay(500)
         
         
      } catch (e: IllegalDBError) {
         e.toString()
         showBrokenDBError(e)
         
         
      }
   }
   
   /**
    * Maps each IllegalDBError subtype to its message and code. Broken canceled receipts and broken
    * receipts also switch the app to read-only mode, while broken daily reports and broken
    * integrity only record the error. Any other subtype records nothing. If building the error
    * throws, it falls back to DATABASE_BROKEN.
    */
   private fun showBrokenDBError(e: IllegalDBError) {
      try {
         if (e is IllegalDBError.CanceledReceiptIllegalDBError) {
            error(app.getString(R.string.error_receipt_canceled_broken), ErrorCode.BROKEN_CANCELED_RECEIPT)
            turnOnReadOnly(code = ErrorCode.BROKEN_CANCELED_RECEIPT)
         } else if (e is IllegalDBError.FiscalDailyReportIllegalDBError) {
            error(app.getString(R.string.error_report_broken), ErrorCode.BROKEN_FISCAL_DAILY_REPORT)
         } else if (e is IllegalDBError.ReceiptIllegalDBError) {
            error(app.getString(R.string.error_receipt_broken), ErrorCode.BROKEN_RECEIPT)
            turnOnReadOnly(code = ErrorCode.BROKEN_RECEIPT)
         } else if (e is IllegalDBError.IntegrityBrokenIllegalError) {
            error(app.getString(R.string.error_database_integrity_broken), ErrorCode.DATABASE_BROKEN)
         }
      } catch (ex: Exception) {
         logException(FiscalVerificationViewModel::class, ex)
         error(app.getString(R.string.error_database_broken), ErrorCode.DATABASE_BROKEN)
         
         
      }
   }
   
   private fun turnOnReadOnly(code: ErrorCode) {
      // The switch is launched on viewModelScope, so this method returns before read-only mode is
      // in place. A failure records an error with the given code and posts a failed completion.
      viewModelScope.launch {
         try {
            TurnOnReadOnlyModeUseCase.invoke(app, TurnOnReadOnlyReason.BrokenDatabase)
         } catch (e: Exception) {
            error(app.getString(R.string.error_database_broken), code)
            isCompleteWithSuccess.postValue(Event(false))
            
         }
         
         
      }
   }
   
   
   private suspend fun checkIfAppExpired() {
      
      
      val config = app.dbRepository.getFiscalConfig()
      // The config is refreshed only when a token is stored. The status returned by checkStatus is
      // not used here.
      config.token?.let { RepositoryUtils.getConfig(app, it) }
      RepositoryUtils.checkStatus(app)
   }
   
   
   
   
   
   
   
   /**
    * When shouldCheckDeviceStatus is false, no status request is made. A RejectedFiscalized status
    * records DEVICE_REJECTED_FISCAL, and any other status counts as registered.
    */
   private suspend fun registerDevice() {
      
      if (!errorChecking()) return
      
      validationProcess.postValue(app.getString(R.string.register_device))
      
      val config = app.dbRepository.getFiscalConfig()
      
      if (!config.shouldCheckDeviceStatus()) {
         if (config.status == AppStatus.RejectedFiscalized) {
            
            error(app.getString(R.string.error_already_fiscal_module) + "\n" + app.getString(R.string.device_serial_no) + ": " + config.deviceIdNumber, ErrorCode.DEVICE_REJECTED_FISCAL)
            app.isRegistered = true
            return
            
         } else {
            app.isRegistered = true
            return
            
         }
      }
      
      
      // A Fiscalized or ReadOnly answer is saved locally as RejectedFiscalized. On the next run
      // the local branch above reports DEVICE_REJECTED_FISCAL without making the request.
      when (RepositoryUtils.checkStatus(app)) {
         AppStatus.Rejected -> {
            error(app.getString(R.string.error_unauthorized_module) + "\n" + app.getString(R.string.device_serial_no) + ": " + config.deviceIdNumber, ErrorCode.DEVICE_BLOCKED)
            app.isRegistered = true
            app.dbRepository.updateFiscalConfigAppStatus(AppStatus.Rejected)
         }
         
         AppStatus.Fiscalized, AppStatus.ReadOnly -> {
            
            error(app.getString(R.string.error_already_fiscal_module) + "\n" + app.getString(R.string.device_serial_no) + ": " + config.deviceIdNumber, ErrorCode.DEVICE_ALREADY_FISCAL)
            app.isRegistered = true
            app.dbRepository.updateFiscalConfigAppStatus(AppStatus.RejectedFiscalized)
            
         }
         
         // PendingSMS and Fresh leave the device unregistered without recording an error.
         AppStatus.PendingSMS, AppStatus.Fresh -> {
            app.isRegistered = false
         }
         
         else -> app.isRegistered = true
      }
   }
   
   private suspend fun checkRoot() {
      try {
         if (!errorChecking()) return
         if (!AppSettings.isCheckRoot(app.dbRepository)) return
         validationProcess.postValue(app.getString(R.string.check_root))
         delay(500)
         if (RootUtil.isDeviceRooted) {
            
            error(app.getString(R.string.device_is_rooted), ErrorCode.DEVICE_ROOT)
         }
      } catch (e: Exception) {
         // An exception during root detection also counts as a DEVICE_ROOT error and carries the
         // exception message.
         e.toString()
         error(e.message, ErrorCode.DEVICE_ROOT)
         
      }
   }
   
   private suspend fun checkCertificates() {
      if (!errorChecking()) return
      
      if (!AppSettings.isCheckCerts(app.dbRepository)) return
      validationProcess.postValue(app.getString(R.string.certs_validation))
      
      try {
         delay(500)
         // Any exception thrown while checking certificates becomes CERT_ERROR.
         FiscalVerification.checkCertificates(app)
      } catch (e: Exception) {
         
         e.toString()
         error(app.getString(R.string.error_certificate), ErrorCode.CERT_ERROR)
         
      }
   }
   
   private suspend fun checkSum() {
      try {
         if (!errorChecking()) return
         if (!AppSettings.isCheckSum(app.dbRepository)) return
         
         validationProcess.postValue(app.getString(R.string.check_homolog))
         
         delay(500)
         val config = app.dbRepository.getFiscalConfig()
         // Only fiscal or read-only configs compute the checksum. The computed value goes to
         // updateAppConfigAfterUpdate and is then compared with the firmwareChecksum stored in the
         // app config. A match posts CrkApiStatusEvent(true), and a mismatch records an error.
         if (config.isFiscalOrReadOnly) {
            val clientChecksum = app.getFirmwareChecksum()
            app.dbRepository.updateAppConfigAfterUpdate(getFirmwareMetadata(), clientChecksum, app)
            if (app.dbRepository.getAppConfig().firmwareChecksum == clientChecksum) {
               EventBus.getDefault().post(CrkApiStatusEvent(true, ""))
            } else {
               
               // The _FIX variant of the code is chosen when database fixing is enabled in
               // settings. The same rule applies to the two certificate subject checks below.
               error(app.getString(R.string.error_homolog), if (AppSettings.isDatabaseFixEnabled(app.dbRepository)) ErrorCode.HOMOLOGATION_ERROR_FIX else ErrorCode.HOMOLOGATION_ERROR)
               
               
               
            }
         } else {
            // Non-fiscal configs skip the checksum and report a CrkApiStatusEvent of false.
            EventBus.getDefault().post(CrkApiStatusEvent(false, ""))
         }
         
         
      } catch (e: Exception) {
         e.toString()
         error(e.message, ErrorCode.HOMOLOGATION_FAILED)
         
         
      }
   }
   
   private suspend fun compareFiscalIdWithCertificateSubject() {
      if (!errorChecking()) return
      
      val config = app.dbRepository.getFiscalConfig()
      
      // Skipped for configs that are neither fiscal nor read-only. Any exception from the
      // comparison records CERT_SUBJECT or its _FIX variant.
      if (!config.isFiscalOrReadOnly) return
      
      validationProcess.postValue(app.getString(R.string.validate_cert_fiscal_id))
      
      try {
         delay(500)
         
         FiscalVerification.compareFiscalIdWithCertificateSubject(app)
         
      } catch (e: Exception) {
         e.toString()
         
         error(app.getString(R.string.error_fiscal_id), if (AppSettings.isDatabaseFixEnabled(app.dbRepository)) ErrorCode.CERT_SUBJECT_FIX else ErrorCode.CERT_SUBJECT)
         
         
         
      }
   }
   
   private suspend fun compareTaxPayerIdWithCertificateSubject() {
      if (!errorChecking()) return
      
      val config = app.dbRepository.getFiscalConfig()
      
      // Follows the same pattern as the fiscal id check, using CERT_PAYER_ID codes.
      if (!config.isFiscalOrReadOnly) return
      
      validationProcess.postValue(app.getString(R.string.validate_cert_tax_payer_id))
      
      try {
         delay(500)
         
         FiscalVerification.compareTaxPayerIdWithCertificateSubject(app)
         
      } catch (e: Exception) {
         e.toString()
         
         
         error(app.getString(R.string.error_tax_payer_id), if (AppSettings.isDatabaseFixEnabled(app.dbRepository)) ErrorCode.CERT_PAYER_ID_FIX else ErrorCode.CERT_PAYER_ID)
         
         
      }
   }
   
   private suspend fun syncDate() {
      if (!errorChecking()) return
      val checkDateEnabled = AppSettings.isCheckDate(app.dbRepository)
      if (!checkDateEnabled) return
      
      validationProcess.postValue(app.getString(R.string.sync_date))
      delay(500)
      
      try {
         val config = app.dbRepository.getFiscalConfig()
         // The emergency flag from the config is passed, together with this view model, to the
         // callback that checkNtp receives.
         val isEmergency = config.isEmergency(app.dbRepository)
         // A failed sync posts NTPSyncErrorEvent and throws; the catches below turn that into the error.
         FiscalVerification.checkNtp(app.dbRepository, app, FiscalVerificationViewModelSyncDate2(isEmergency, this))
         
         
         
         
      } catch (e: SocketException) {
         e.toString()
         // A SocketException is reported as NO_INTERNET_CONNECTION, and every other failure as
         // SYNC_TIME.
         error(e.message, ErrorCode.NO_INTERNET_CONNECTION)
         
         
      } catch (e: Exception) {
         e.toString()
         error(e.message, ErrorCode.SYNC_TIME)
         
         
      }
   }
}
