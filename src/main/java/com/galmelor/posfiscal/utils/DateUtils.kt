/*
 * Keeps a process-wide clock correction and provides UTC and local date formatting, parsing and
 * calendar boundary helpers. syncDate asks two NTP servers in turn. On success, handleNewTime
 * stores the difference from the device clock in offset, which currentDate adds to
 * System.currentTimeMillis. storeLastSyncDate then records the sync and clears the emergency flag.
 * If both servers fail and emergency handling is requested on a fiscal device, it sets the
 * emergency preference, may log an emergency fiscal event and posts EventBus events. refreshDate
 * runs this on one background thread. syncDateAsync runs a non-emergency sync on the IO dispatcher
 * and also flags a clock that is behind the last saved record during an open fiscal day.
 */
package com.galmelor.posfiscal.utils

import android.annotation.SuppressLint
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.reports.DailyReport
import com.galmelor.posfiscal.models.events.mode.RefreshStateEvent
import com.galmelor.posfiscal.models.events.verification.events.EmergencyInfoEvent
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.extensions.timeZone
import com.galmelor.posfiscal.utils.ntp.SNTPClient
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import kotlin.math.abs

@SuppressLint("SimpleDateFormat")
object DateUtils {

    /**
     * Milliseconds added to the device clock by currentDate. It is zero until handleNewTime first
     * runs, and each call replaces it rather than adding to it.
     */
    private var offset: Long = 0

    /**
     * A single thread, so syncs submitted by refreshDate run one after another, never overlapping
     * each other.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor()

    /**
     * A new formatter per call means no SimpleDateFormat instance is shared between threads. It
     * always uses UTC, and 'Z' is a literal suffix, not a parsed zone.
     */
    private fun dateFormat(): DateFormat {
        @SuppressLint("SimpleDateFormat")
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat
    }

    @SuppressLint("SimpleDateFormat")
    @Throws(ParseException::class)
    fun stringToDate(date: String, dateFormat: String): Date? {
        val format = SimpleDateFormat(dateFormat, Locale.getDefault())
        format.timeZone = timeZone
        return format.parse(date)
    }

    /**
     * Uses the timeZone extension, not UTC, so the day can differ from dateToString's. For
     * example, 23:30 UTC already falls on the next day in a zone ahead of UTC.
     */
    fun toDayFormat(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        format.timeZone = timeZone
        return format.format(date)
    }

    fun toSharedKeyFormat(date: Date): String {
        val format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        format.timeZone = timeZone
        return format.format(date)
    }

    fun toDayFormat(date: String): Date? {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        format.timeZone = timeZone
        return format.parse(date)
    }

    fun toSharedKeyFormat(date: String): Date? {
        val format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        format.timeZone = timeZone
        return format.parse(date)
    }

    @Throws(ParseException::class)
    fun stringToDate(date: String): Date? {
        return dateFormat().parse(date)
    }

    /**
     * Calendar.getInstance uses the device's default zone, not the timeZone extension. The date is
     * kept and the time is set to 23:59:59.999.
     */
    fun atEndOfDay(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MILLISECOND] = 999
        return calendar.time
    }

    fun atEndOfMonth(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // getActualMaximum gives the real length of that month, 28 to 31, so February in a leap
        // year ends on the 29th.
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MILLISECOND] = 999
        return calendar.time
    }

    fun atStartOfDay(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time
    }

    fun atStartOfMonth(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time
    }

    fun currentDateToString(): String {
        return dateToString(currentDate)
    }

    fun dateToString(date: Date): String {
        return dateFormat().format(date)
    }

    /**
     * Device time plus offset. The JvmName keeps this getter from clashing with getCurrentDate
     * below, because both would otherwise compile to the same JVM method name.
     */
    val currentDate: Date
        @JvmName("currentDateValue") get() = Date(System.currentTimeMillis() + offset)

    fun getCurrentDate(): Date = currentDate

    fun getTwoDaysForward(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Adds 48 hours of elapsed time, not two calendar days, so across a daylight-saving change
        // the wall-clock hour shifts.
        calendar.add(Calendar.HOUR, 48)
        return calendar.time
    }

    fun handleNewTime(newTime: Long) {
        val dateFormat = dateFormat().format(newTime)
        val deviceTime = System.currentTimeMillis()

        // Example: newTime 10_500 and deviceTime 10_000 give o = 500, which is within one second,
        // so offset becomes 0. With o = -3_000, currentDate runs 3 s behind the device clock.
        val o: Long = newTime - deviceTime
        if (abs(o) <= 1_000.toLong()) {
            offset = 0//if we are less then 1sec of present time just sync the same
        } else {
            offset = o
        }
        val date = currentDateToString()
        val dateString = dateToString(Date())
    }

    /**
     * Must run after handleNewTime so the saved date already includes the new offset. It blocks
     * the caller on the database dispatcher, resets the stored time offset to 0 and clears the
     * Emergency preference. RefreshStateEvent is posted last, after the writes.
     */
    private fun storeLastSyncDate(dbRepository: DBRepository) {
        runBlocking(dbRepository.dbDispatcher) {
            val currentDate = currentDate
            dbRepository.saveTimeRegistryLastTimeSync(currentDate)
            dbRepository.saveTimeRegistryTimeOffset(0)
            Preferences.saveDate(
                dbRepository,
                PreferencesKey.LastNTPSyncDate,
                currentDate
            )
            Preferences.saveBoolean(dbRepository, PreferencesKey.Emergency, false)
            EventBus.getDefault().post(RefreshStateEvent())
        }
    }

    //NTP SYNC TIME
    fun syncDate(
        dbRepository: DBRepository,
        emergency: Boolean,
        timeOffset: Long,
        app: POSFiscalApp
    ): Boolean {
        val sntpClient = SNTPClient()
        // Each request waits up to 5000 ms. The second server is tried only after the first fails,
        // so the calling thread can block for about 10 s.
        if (sntpClient.requestTime(NTP_SERVER1, 5000)) {
            // The caller's timeOffset shifts the server time before it becomes the new offset.
            // refreshDate passes 0 here.
            val newTime = sntpClient.ntpTime + timeOffset
            handleNewTime(newTime)
            storeLastSyncDate(dbRepository)
            return true
        } else if (sntpClient.requestTime(NTP_SERVER2, 5000)) {
            val newTime = sntpClient.ntpTime + timeOffset
            handleNewTime(newTime)
            storeLastSyncDate(dbRepository)
            return true
        } else if (emergency) {
            runBlocking(dbRepository.dbDispatcher) {
                val fiscalConfig = dbRepository.getFiscalConfig()
                if (fiscalConfig.isFiscal) {
                    Preferences.saveBoolean(dbRepository, PreferencesKey.Emergency, true)
                    val draft = dbRepository.setOrGetOrder()
                    val isOpenFiscalReport = DailyReport.isOpen(dbRepository)
                    // A fiscal day counts as in progress when a daily report is open or the draft
                    // order already has items.
                    val fiscalDay = isOpenFiscalReport || draft.items.isNotEmpty()
                    // The emergency fiscal event is logged only when no fiscal day is in progress.
                    // It is dated one second after the registry's last saved time, not from the
                    // unsynced clock.
                    if (!fiscalDay) {
                        val timeRegistry = dbRepository.getTimeRegistry()
                        val date = fun(): Date {
                            val calendar = Calendar.getInstance()
                            calendar.time = timeRegistry.lastSaveDate
                            calendar.add(Calendar.SECOND, 1)
                            return calendar.time
                        }
                        FiscalEvent.createEmergency(
                            dbRepository,
                            date(),
                            "Brak możliwości wykonania skutecznej synchronizacji czasu z czasem urzędowym po zmianie czasu systemowego urządzenia",
                            app
                        )
                    }
                    // Posted whether or not a fiscal day is in progress. The flag lets receivers
                    // tell the two cases apart.
                    EventBus.getDefault().post(
                        EmergencyInfoEvent(
                            FiscalDailyReportEndType.SyncTimeEmergency,
                            fiscalDay
                        )
                    )
                    EventBus.getDefault().post(RefreshStateEvent())
                }
            }

        }
        return false
    }

    /**
     * Syncs the time with the NTP servers on a background thread.
     */
    fun refreshDate(dbRepository: DBRepository, app: POSFiscalApp) {
        // Returns at once. The Boolean from syncDate is discarded, and emergency handling is
        // always on here.
        executor.submit(
            Runnable {
                syncDate(dbRepository, true, 0L, app)
            }
        )
    }

    /**
     * Passes emergency = false, so a failed sync changes no emergency state and simply returns
     * false.
     */
    suspend fun syncDateAsync(dbRepository: DBRepository, app: POSFiscalApp): Boolean =
        withContext(Dispatchers.IO) {
            val timeOffset = AppSettings.getTimeOffset(dbRepository)
            val synced = syncDate(dbRepository, false, timeOffset, app)
            if (!synced) {
                return@withContext synced
            }
            val draft = dbRepository.setOrGetOrder()
            val isOpenFiscalReport = DailyReport.isOpen(dbRepository)
            val fiscalDay = isOpenFiscalReport || draft.items.isNotEmpty()
            if (!fiscalDay) {
                return@withContext synced
            }
            val timeRegistry = dbRepository.getTimeRegistry()
            val calendar = Calendar.getInstance()
            calendar.time = timeRegistry.lastSaveDate
            val currentDate = currentDate
            // Flags when the last saved time is later than both the corrected clock and the last
            // daily report. Example: last save 12:00 and corrected now 11:55 post
            // AutoSyncTimeEmergency. The method still returns true.
            if (calendar.time.after(currentDate) && calendar.time.after(timeRegistry.lastDailyReportDate)) {
                EventBus.getDefault().post(
                    EmergencyInfoEvent(
                        FiscalDailyReportEndType.AutoSyncTimeEmergency,
                        fiscalDay
                    )
                )
                EventBus.getDefault().post(RefreshStateEvent())
            }
            return@withContext synced
        }
}
