/*
 * Backs a service screen that fills the fiscal database with mock daily reports and checks its
 * integrity. init reads the report limit and, for fiscal or read-only devices, the current report
 * and document counters. fillDatabaseWithReports and checkDatabase each run on Dispatchers.IO,
 * share job and isLoading so at most one is tracked at a time, and report progress through
 * LiveData with postValue. The fill only proceeds on a fiscal, non-emergency, non-read-only device
 * with a current cashier. The check runs three DBUtils verifications in a fixed order and records
 * the outcome in isCorrectDatabase.
 */
package com.galmelor.posfiscal.ui.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import logging.logError

import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.models.events.verification.events.VerificationErrorEvent
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.ui.settings.device_status.DeviceStatusViewModel
import com.galmelor.posfiscal.utils.DBUtils
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType

import java.util.concurrent.atomic.AtomicLong

import org.greenrobot.eventbus.EventBus

const val MANUAL_CLOSE_REPORT_COUNT = 2

class AppMockReportsViewModel(private val dbRepository: DBRepository, private val app: POSFiscalApp) :
  AndroidViewModel(app) {

  val currentReportCount = MutableLiveData(0)
  val maxReportSize = MutableLiveData(0L)
  val message = MutableLiveData<String>()
  val currentDocumentsCount = MutableLiveData(0L)
  val checkDocumentIndex = MutableLiveData(0L)
  val isCorrectDatabase = MutableLiveData<Boolean>()
  val isLoading = MutableLiveData(false)

  /**
   * Holds the running fill or check coroutine so clear() or the next run can cancel it.
   */
  private var job: Job? = null

  init {
    // viewModelScope runs on the main thread, so these values are set directly rather than posted.
    viewModelScope.launch {
      maxReportSize.value = AppSettings.getDailyReportsMaxSize(dbRepository)
      // On other devices the counters stay at their initial 0.
      if (!dbRepository.getFiscalConfig().isFiscalOrReadOnly)
        return@launch

      val jpkSettings = dbRepository.getJPKSettings()
      currentReportCount.value = jpkSettings.currentDailyReportNo
      currentDocumentsCount.value = jpkSettings.currentDocumentNo
    }
  }

  fun clear() {
    job?.cancel()
  }

  fun fillDatabaseWithReports() {
    if (isLoading.value == true)
      return
    job?.cancel()
    isLoading.postValue(true)
    job = viewModelScope.launch(Dispatchers.IO) {
      // Checks run in order emergency, read-only, not fiscal; the first that matches posts its
      // message and stops.
      if (dbRepository.getFiscalConfig().isEmergency(dbRepository)) {
        message.postValue(app.getString(R.string.operation_not_available_in_emergency_mode))
        return@launch
      }
      if (dbRepository.getFiscalConfig().isReadOnly) {
        message.postValue(app.getString(R.string.device_in_read_only_mode))
        return@launch
      }
      if (!dbRepository.getFiscalConfig().isFiscal) {
        message.postValue(app.getString(R.string.device_in_test_mode))
        return@launch
      }
      // Without a current cashier the run stops with no message.
      val cashier = CurrentCashier.getCurrentCashier() ?: return@launch

      val jpkSettings = dbRepository.getJPKSettings()
      maxReportSize.postValue(AppSettings.getDailyReportsMaxSize(dbRepository))
      val counter = jpkSettings.currentDailyReportNo
      // Stop two reports short of the warning point
      val reportsCount =
        AppSettings.getDailyReportsWaringPoint(dbRepository).toInt() - counter - 2
      // With point 100 and counter 97 the count is 1, so nothing is closed.
      if (reportsCount <= 1)
        return@launch
      currentReportCount.postValue(counter)

      val firstItemOfOrder =
        dbRepository.getFirstItem()
      val size = AppSettings.getReceiptsPerReportsSize(dbRepository).toInt()

      try {
        // Each pass fetches the current daily report and closes it as
        // FiscalDailyReportEndType.Mock.
        for (i in 1..reportsCount) {
          val now = System.currentTimeMillis()
          val dailyReport =
            dbRepository.getDailyReport()
          dbRepository.finishDailyReport(
            dailyReport,
            cashier,
            app,
            FiscalDailyReportEndType.Mock,
          )
          currentReportCount.postValue(jpkSettings.currentDailyReportNo)
          currentDocumentsCount.postValue(jpkSettings.currentDocumentNo)
          AppMockReportsViewModel::class.simpleName
          System.currentTimeMillis() - now
        }
      } catch (ex: Exception) {
        job?.cancel()
        isLoading.postValue(false)
        ex.message
        return@launch
      }
      isLoading.postValue(false)
    }
  }

  fun checkDatabase() {
    if (isLoading.value == true)
      return
    job?.cancel()
    isLoading.postValue(true)
    job = viewModelScope.launch(Dispatchers.IO) {
      val config = dbRepository.getFiscalConfig()
      try {
        // Cancelling through clear() during this delay or a verification also lands in the catch
        // below, so it is recorded as an incorrect database.
        delay(1000)
        // One AtomicLong and the checkDocumentIndex LiveData are shared by all three
        // verifications, so progress carries across them; the first exception skips the rest.
        val id = AtomicLong()
        DBUtils.verifyDBFiscalReportsAsync(dbRepository, id, checkDocumentIndex)
        DBUtils.verifyDBReceiptsAsync(dbRepository, true, id, checkDocumentIndex)
        DBUtils.verifyDBFiscalizationReportAndMibeNixPrintoutsAsync(
          dbRepository,
          id,
          checkDocumentIndex,
        )
        isCorrectDatabase.postValue(true)
      } catch (ex: Exception) {
        isCorrectDatabase.postValue(false)
        // On a non-fiscal device a failure only sets isCorrectDatabase to false. On a fiscal one
        // it is logged, and an IllegalArgumentException also marks the app unverified and posts
        // VerificationErrorEvent on EventBus.
        if (config.isFiscal) {
          if (ex is IllegalArgumentException) {
            app.isVerified = false
            EventBus.getDefault().post(VerificationErrorEvent(R.string.db_check_error))
          }
          DeviceStatusViewModel::class.logError(ex)
        }
      }
      isLoading.postValue(false)
    }
  }
}
