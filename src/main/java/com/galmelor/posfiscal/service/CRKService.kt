/*
 * Keeps fiscal synchronisation running in the background as a foreground Android service, driven
 * by one single-threaded ScheduledExecutorService. onStartCommand posts the persistent
 * notification and then arms the timers: event-hub push and web-API check timers derived from JPK
 * settings and stored last-run dates, a data-backup push, a 12-hour config check, a 3-hour
 * security check, and an embedded HTTP server on port 5004. EventBus events re-arm or fire those
 * timers. Each timer's runnable only launches a coroutine on one of several thread-pool scopes, so
 * the executor thread is freed quickly. Progress is published through the shared syncingState and
 * SyncingEvent.
 */
package com.galmelor.posfiscal.service

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.IBinder
import android.os.PowerManager
import android.os.PowerManager.WakeLock
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.RepositoryPrintImageContainer
import com.galmelor.posfiscal.db.beans.base.SyncBean
import com.galmelor.posfiscal.db.beans.config.FiscalConfig
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.models.events.CheckConfigEvent
import com.galmelor.posfiscal.models.events.CrkApiStatusEvent
import com.galmelor.posfiscal.models.events.InternalApiIntervalEvent
import com.galmelor.posfiscal.models.events.ScheduleCurrencyChangeEvent
import com.galmelor.posfiscal.models.events.ScheduleEventHubSasTokenRefresh
import com.galmelor.posfiscal.models.events.ScheduleOnDemand
import com.galmelor.posfiscal.models.events.SyncOnConnection
import com.galmelor.posfiscal.models.events.SyncOnDemand
import com.galmelor.posfiscal.models.events.mode.SyncingEvent
import com.galmelor.posfiscal.models.events.verification.events.VerificationErrorEvent
import com.galmelor.posfiscal.server.HttpServer
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.repository.RepositoryUtils
import com.galmelor.posfiscal.utils.security.FiscalVerification
import java.io.IOException
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Lifecycle order: onCreate registers the EventBus subscriber, screen receiver and wake lock once,
 * and onStartCommand may run many times after it.
 */
class CRKService : Service() {
    /**
     * Handles to pending timers. Each one is kept so that a later re-arm can cancel it with
     * cancel(false), which drops future runs but lets a run already in progress finish.
     */
    private var scheduledCheckCrk: ScheduledFuture<*>? = null
    private var scheduledPushCrk: ScheduledFuture<*>? = null
    private var scheduledPushDataCrk: ScheduledFuture<*>? = null
    private var scheduledConfigCheck: ScheduledFuture<*>? = null
    private var scheduledSecurityCheck: ScheduledFuture<*>? = null
    private var scheduledEventHubSasTokenRefresh: ScheduledFuture<*>? = null
    private var scheduledCurrencyChange: ScheduledFuture<*>? = null
    /**
     * Created unacquired in onCreate and also reachable through getWakeLock/setWakeLock. onDestroy
     * releases it only if it is held, because releasing a lock that is not held throws.
     */
    internal var wakeLock: WakeLock? = null
    private var httpServer: HttpServer? = null

    /**
     * The same id is used both to create the channel and to build the notification, so the two
     * must stay equal.
     */
    private val channelId = "CKR_Channel"
    /**
     * One thread runs every timer in order, so each runnable should return quickly; the runnables
     * below only launch coroutines.
     */
    private val executorService: ScheduledExecutorService =
        Executors.newScheduledThreadPool(1)
    /**
     * General-purpose pool of 4 threads. The three single-thread scopes below keep command checks,
     * event-hub sync and backup pushes each on their own thread.
     */
    private val coroutineScope = CoroutineScope(Executors.newFixedThreadPool(4).asCoroutineDispatcher())
    private val commandRepo = CoroutineScope(Executors.newFixedThreadPool(1).asCoroutineDispatcher())
    private val dataRepo = CoroutineScope(Executors.newFixedThreadPool(1).asCoroutineDispatcher())
    private val localDataRepo = CoroutineScope(Executors.newFixedThreadPool(1).asCoroutineDispatcher())

    private val screenBroadcastReceiver = ScreenBroadcastReceiver(this)
    /**
     * Resolved on every access from the application object rather than cached.
     */
    internal val dbRepository: DBRepository
        get() = app.dbRepository

    /**
     * The cast throws ClassCastException unless the manifest's application class is POSFiscalApp.
     */
    internal val app: POSFiscalApp
        get() = applicationContext as POSFiscalApp

    /**
     * Runs the web-API check on commandRepo's single thread, so check runs are queued one behind
     * another.
     */
    private val checkCRKRunnable = Runnable {
        commandRepo.launch {
            runCheckCRK()
        }
    }

    private val pushCRKRunnable = Runnable {
        syncCRK()
    }

    private val checkSecurityRunnable = Runnable {
        coroutineScope.launch {
            runCheckSecurity(this@CRKService)
        }
    }

    /**
     * Backup pushes go to localDataRepo, so they queue separately from event-hub syncs.
     */
    private val pushDataBackupRunnable = Runnable {
        localDataRepo.launch {
            pushDataBackup()
        }
    }

    private val checkConfigRunnable = Runnable {
        checkConfigCoroutine()
    }

    private val checkEventHubSasTokenRunnable = Runnable {
        coroutineScope.launch {
            checkEventHubSasToken(this@CRKService)
        }
    }

    /**
     * Fired at the stored currency-change time set up by scheduleCurrencyChange.
     */
    private val checkCurrencyChangeRunnable = Runnable {
        coroutineScope.launch {
            runCheckConfig(this@CRKService)
        }
    }

    /**
     * Started-only service; returning null refuses every bind.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    @SuppressLint("UnspecifiedImmutableFlag", "ObsoleteSdkInt")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        createNotificationChannel()
        val notificationIntent = Intent(this, FiscalActivity::class.java)
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later; tapping the
        // notification opens FiscalActivity.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(getString(R.string.notification_title))
            .setContentText(getString(R.string.notification_long_desc))
            .setSmallIcon(R.drawable.icon_notification)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.galmelor_icon))
            .setContentIntent(pendingIntent)
            .build()

        // Promotes the service to the foreground before any timers are armed, so the system does
        // not stop it for running too long in the background.
        startForeground(1, builder)
        initExecutor()
        checkConfig()
        verifySecurity()
        startServerHttp()
        return START_STICKY
    }

    /**
     * Registering here means sticky SyncOnDemand, SyncOnConnection and CheckConfigEvent events
     * posted before the service existed are delivered right away.
     */
    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)

        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
        }
        // RECEIVER_NOT_EXPORTED still receives the system's screen on/off broadcasts but keeps
        // other apps from sending to this receiver.
        ContextCompat.registerReceiver(this, screenBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "POSFISCAL:POSLock"
        )
    }

    /**
     * Unregisters first so no event handler schedules onto the executor after it has been shut
     * down.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        executorService.shutdown()
        wakeLock?.takeIf { it.isHeld }?.release()
        unregisterReceiver(screenBroadcastReceiver)
        super.onDestroy()
    }

    fun getWakeLock(): WakeLock? {
        return wakeLock
    }

    fun setWakeLock(wakeLock: WakeLock?) {
        this.wakeLock = wakeLock
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun createNotificationChannel() {
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                channelId,
                "CRK Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val notificationManager =
                getSystemService(NotificationManager::class.java) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Cancels the push and check timers, then re-arms them only in fiscal or read-only mode. A
     * missing last-run date defaults to now, so on a first run each timer waits one full period.
     */
    private fun initExecutor() {
        scheduledCheckCrk?.cancel(false)
        scheduledPushCrk?.cancel(false)

        coroutineScope.launch {
            val fiscalConfig = dbRepository.getFiscalConfig()
            if (fiscalConfig.isFiscalOrReadOnly) {
                val jpkSettings = dbRepository.getJPKSettings()
                handleNewScheduleTime(
                    jpkSettings.sendFreqEventHub,
                    Preferences.getDate(
                        dbRepository,
                        PreferencesKey.LastCrkSendJPKDate,
                        DateUtils.getCurrentDate()
                    ),
                    jpkSettings.checkFreqWebApi,
                    Preferences.getDate(
                        dbRepository,
                        PreferencesKey.LastCrkGetScheduleDate,
                        DateUtils.getCurrentDate()
                    )
                )

                scheduledPushDataCrk?.cancel(false)
                // The first backup push runs 90 s after start; later pushes wait the configured
                // interval in seconds after each run ends.
                scheduledPushDataCrk = executorService.scheduleWithFixedDelay(
                    pushDataBackupRunnable,
                    90,
                    AppSettings.getApiSendDataInterval(dbRepository),
                    TimeUnit.SECONDS
                )

                scheduleCurrencyChange()
            }
        }
    }

    private fun checkConfig() {
        // First run 720 min (12 h) after start and then every 12 h; an immediate run needs a
        // CheckConfigEvent.
        scheduledConfigCheck?.cancel(false)
        scheduledConfigCheck = executorService.scheduleWithFixedDelay(
            checkConfigRunnable, 720,
            720, TimeUnit.MINUTES
        )
    }

    /**
     * The two try blocks are separate so that a failed config or status fetch does not skip the
     * shared-key check.
     */
    private fun checkConfigCoroutine() {
        coroutineScope.launch {

            try {
                val fiscalConfig = dbRepository.getFiscalConfig()
                fiscalConfig.token?.let {
                    RepositoryUtils.getConfig(app, it)
                }
                RepositoryUtils.checkStatus(app)

            } catch (e: Exception) {
                POSfiscalRepository::class.java.v(e.toString())
            }

            try {
                val fiscalConfig = dbRepository.getFiscalConfig()
                if (fiscalConfig.isFiscal) {
                    // Prefetches the key for two days ahead. For example, on day D the key for D+2
                    // is requested if it is missing, which leaves a margin of days in which
                    // fetching can fail.
                    val daysString = DateUtils.toSharedKeyFormat(
                        DateUtils.getTwoDaysForward(DateUtils.getCurrentDate())
                    )
                    if (dbRepository.getSharedKey(daysString) == null) {
                        FiscalVerification.getSharedKey(app)
                    }

                    val currentDateString = DateUtils.toSharedKeyFormat(DateUtils.getCurrentDate())
                    // A missing key for today marks the app unverified and reports the error, even
                    // when the fetch above has just run.
                    if (dbRepository.getSharedKey(currentDateString) == null) {
                        app.isVerified = false
                        EventBus.getDefault().post(VerificationErrorEvent(R.string.verification_no_key))
                    }
                }

            } catch (e: Exception) {
                POSfiscalRepository::class.java.v(e.toString())
            }
        }
    }

    /**
     * Records now as the last verification time, then schedules the security check every 180 min,
     * first after 180 min.
     */
    private fun verifySecurity() {
        scheduledSecurityCheck?.cancel(false)
        coroutineScope.launch {
            Preferences.saveDate(
                dbRepository,
                PreferencesKey.LastSecurityVerificationDate,
                DateUtils.getCurrentDate()
            )
        }
        scheduledSecurityCheck = executorService.scheduleWithFixedDelay(
            checkSecurityRunnable,
            180,
            180,
            TimeUnit.MINUTES
        )
    }

    private fun startServerHttp() {
        // The isAlive check keeps repeated start commands from binding a second server to port
        // 5004.
        if (httpServer == null || !httpServer!!.isAlive) {
            // Started on its own thread because start can block or throw IOException, for example
            // when the port is taken; a failure is only logged.
            val thread = Thread {
                try {
                    httpServer = HttpServer(app, 5004)
                    httpServer!!.start()

                } catch (e: IOException) {
                    CRKService::class.java.v("Couldn't start server:\n$e")
                }
            }
            thread.start()
        }
    }

    /**
     * runBlocking holds dataRepo's single thread until runSyncCRK finishes, so overlapping calls
     * queue rather than interleaving at suspension points.
     */
    private fun syncCRK() {
        dataRepo.launch {
            runBlocking {
                runSyncCRK()
            }
        }
    }

    /**
     * Gives the first delay in seconds for a periodic timer, at least 1. Example: period 3600 and
     * last sync 1000 s ago gives 2600 on success. After a failure with a period over 2 h the wait
     * is capped at 2 h since the last attempt: period 86400 and elapsed 1000 gives 6200, while
     * elapsed 8000 gives a negative value and falls back to 1. A lastSync in the future makes
     * elapsed negative, so the delay exceeds the period.
     */
    private fun calcInitialTime(period: Long, lastSync: Date, success: Boolean): Long {
        val millis = DateUtils.getCurrentDate().time - lastSync.time
        val elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(millis)
        v("Calc seconds at $lastSync delay $period")

        var delay = 1L
        if (elapsedSeconds < period) {
            val calculated = period - elapsedSeconds
            if (!success) {
                var calculatedNotOk = period
                if (period > 3600 * 2) {
                    calculatedNotOk = 3600 * 2 - elapsedSeconds
                } else {
                    calculatedNotOk -= elapsedSeconds
                }

                if (calculatedNotOk > 1) {
                    delay = calculatedNotOk
                }
            } else {
                delay = calculated
            }
        }
        return delay
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    fun handleEvent(event: SyncOnDemand) {
        coroutineScope.launch {
            val fiscalConfig = dbRepository.getFiscalConfig()
            if (fiscalConfig.isFiscalOrReadOnly) {
                val jpkSettings = dbRepository.getJPKSettings()
                val seconds = jpkSettings.sendFreqEventHub // seconds
                if (seconds == 0L) {
                    scheduledPushCrk?.cancel(false)
                    scheduledPushCrk = executorService.schedule(
                        pushCRKRunnable,
                        event.delay,
                        TimeUnit.SECONDS
                    )
                }

                // Passing now as the last send time pushes the next periodic run a full period
                // away. When the frequency is also 0, handleNewScheduleTime replaces the delayed
                // push above with a 1-second one.
                if (event.immediately) {
                    handleNewScheduleTime(
                        seconds,
                        DateUtils.getCurrentDate(),
                        jpkSettings.checkFreqWebApi,
                        Preferences.getDate(
                            dbRepository,
                            PreferencesKey.LastCrkGetScheduleDate,
                            DateUtils.getCurrentDate()
                        )
                    )
                    syncCRK()
                }
            }
        }
        // Runs as soon as the coroutine is launched, not when it finishes, so the event is not
        // replayed on a later registration.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    fun handleEvent(event: SyncOnConnection) {
        coroutineScope.launch {
            val fiscalConfig = dbRepository.getFiscalConfig()
            if (fiscalConfig.isFiscalOrReadOnly) {
                val jpkSettings = dbRepository.getJPKSettings()
                val seconds = jpkSettings.sendFreqEventHub // seconds
                handleNewScheduleTime(
                    seconds,
                    Preferences.getDate(
                        dbRepository,
                        PreferencesKey.LastCrkSendJPKDate,
                        DateUtils.getCurrentDate()
                    ),
                    jpkSettings.checkFreqWebApi, // seconds
                    Preferences.getDate(
                        dbRepository,
                        PreferencesKey.LastCrkGetScheduleDate,
                        DateUtils.getCurrentDate()
                    )
                )

                // The config is read again after scheduling, and the device clock data is
                // refreshed only in emergency mode.
                val fiscalConfig2 = dbRepository.getFiscalConfig()
                if (fiscalConfig2.isEmergency(dbRepository)) {
                    DateUtils.refreshDate(dbRepository, this@CRKService.app)
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun handleEvent(event: InternalApiIntervalEvent) {
        coroutineScope.launch {
            val fiscalConfig = dbRepository.getFiscalConfig()
            if (fiscalConfig.isFiscalOrReadOnly) {
                scheduledPushDataCrk?.cancel(false)
                scheduledPushDataCrk = executorService.scheduleWithFixedDelay(
                    pushDataBackupRunnable,
                    AppSettings.getApiSendDataInterval(dbRepository),
                    AppSettings.getApiSendDataInterval(dbRepository),
                    TimeUnit.SECONDS
                )
            }
        }
        v("handleEvent")
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun handleEvent(event: ScheduleCurrencyChangeEvent) {
        coroutineScope.launch {
            val fiscalConfig = dbRepository.getFiscalConfig()
            if (fiscalConfig.isFiscal) {
                scheduleCurrencyChange()
            }
        }
        v("handleEvent")
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun handleEvent(event: ScheduleOnDemand) {
        // Runs one check immediately on the executor, separate from the periodic check timer,
        // which is left as it is.
        executorService.submit(checkCRKRunnable)
        v("handleEvent")
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun handleEvent(event: ScheduleEventHubSasTokenRefresh) {
        coroutineScope.launch {
            scheduledEventHubSasTokenRefresh = executorService.schedule(
                checkEventHubSasTokenRunnable, event.delaySeconds,
                TimeUnit.SECONDS
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    fun handleEvent(event: CheckConfigEvent) {
        checkConfigCoroutine()
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Send frequency cases: -1 means no push, 0 means one push after 1 s, and 60 or more means
     * periodic pushes. Values from 1 to 59 or below -1 only cancel the push timer. A check
     * frequency under 60 leaves the check timer cancelled. Example: frequency 86400, last send 3 h
     * ago and a failed last result gives calcInitialTime a negative capped value, so the push runs
     * after 1 s.
     */
    internal suspend fun handleNewScheduleTime(
        sendFreqEventHub: Long,
        lastSendFreqEventHubAt: Date,
        checkFreqWebApi: Long,
        lastCheckFreqWebApiAt: Date
    ) {
        // cancel current schedule
        scheduledCheckCrk?.cancel(false)
        scheduledPushCrk?.cancel(false)
        if (sendFreqEventHub == -1L) {
            v("ミス Don't send")
        } else if (sendFreqEventHub == 0L) {
            scheduledPushCrk = executorService.schedule(
                pushCRKRunnable,
                1,
                TimeUnit.SECONDS
            )
            v("ミス New handled Single")
        } else if (sendFreqEventHub >= 60) {
            // Defaults to true, so with no recorded result the full-period delay is used.
            val lastOk =
                Preferences.getBoolean(dbRepository, PreferencesKey.LastCrkSendJPKResult, true)
            scheduledPushCrk = executorService.scheduleWithFixedDelay(
                pushCRKRunnable,
                calcInitialTime(sendFreqEventHub, lastSendFreqEventHubAt, lastOk),
                sendFreqEventHub,
                TimeUnit.SECONDS
            )
            v("ミス New handled Every $sendFreqEventHub")
        }

        if (checkFreqWebApi >= 60) {
            scheduledCheckCrk = executorService.scheduleWithFixedDelay(
                checkCRKRunnable,
                calcInitialTime(checkFreqWebApi, lastCheckFreqWebApiAt, true),
                checkFreqWebApi,
                TimeUnit.SECONDS
            )
            v("ミス New handled Every $checkFreqWebApi")
        }
    }

    /**
     * Posts nothing when no last-send date is stored. Otherwise it compares now with lastSended
     * plus the interval.
     */
    internal suspend fun checkSynchronizedAsScheduled() {
        Preferences.getDateOrNull(dbRepository, PreferencesKey.LastCrkSendJPKDate)?.let { lastSended ->
            val reqInterval = dbRepository.getJPKSettings().sendFreqEventHub
            val nextSend =
                lastSended.time + TimeUnit.SECONDS.toMillis(reqInterval) // Zalega = aktualny czas - nastepny sync

            val millis = DateUtils.getCurrentDate().time - nextSend
            // toMinutes truncates toward zero, so this is true from just under one minute before
            // nextSend onward. Example: last send 10:00 with interval 3600 gives nextSend 11:00;
            // at 10:59:30 the value is 0 minutes and true, and at 10:30 it is -30 and false.
            var isSynced = TimeUnit.MILLISECONDS.toMinutes(millis) >= 0

            val info = if (isSynced) "" else app.getString(R.string.statusbar_crk_delay)

            EventBus.getDefault().post(CrkApiStatusEvent(isSynced, info))
        }
    }

    /**
     * UI sync indicator states held in the companion's syncingState.
     */
    enum class SyncingState {
        Syncing,
        Error,
        Wait
    }

    internal fun markSync() {
        syncingState = SyncingState.Syncing
        EventBus.getDefault().post(SyncingEvent())
    }

    /**
     * Shows Error for 5 s and then returns to Wait, unless another state such as Syncing was set
     * during the delay.
     */
    internal suspend fun markSyncError() {
        syncingState = SyncingState.Error
        EventBus.getDefault().post(SyncingEvent())
        delay(5000)
        if (syncingState == SyncingState.Error) {
            syncingState = SyncingState.Wait
            EventBus.getDefault().post(SyncingEvent())
        }
    }

    /**
     * Keeps Syncing visible for 2 s, then sets Wait unconditionally, even if markSync ran during
     * the delay.
     */
    internal suspend fun markEndSync() {
        delay(2000)
        syncingState = SyncingState.Wait
        EventBus.getDefault().post(SyncingEvent())
    }

    /**
     * currency_event_date is read as epoch milliseconds, and getLong throws JSONException if the
     * key is absent. Example: a date 30 min ahead gives a delay of 1,800,000 ms, while a date
     * already past runs the check after 1 s.
     */
    private suspend fun scheduleCurrencyChange() {
        scheduledCurrencyChange?.cancel(false)
        val fiscalConfig = dbRepository.getFiscalConfig()
        if (fiscalConfig.isFiscal) {
            Preferences.getJson(dbRepository, PreferencesKey.ChangeCurrencyEvent)?.let { event ->
                val currencyDate = Date(event.getLong("currency_event_date"))
                val delay = currencyDate.time - DateUtils.getCurrentDate().time
                if (delay > 0) {
                    scheduledCurrencyChange = executorService.schedule(
                        checkCurrencyChangeRunnable,
                        delay,
                        TimeUnit.MILLISECONDS
                    )
                } else {
                    scheduledCurrencyChange = executorService.schedule(
                        checkCurrencyChangeRunnable,
                        1000,
                        TimeUnit.MILLISECONDS
                    )
                }
            }
        }
    }

    /**
     * Returns null when there is no data token. The !! operators throw unless deviceNumber,
     * container and jpkSettings are non-null.
     */
    private suspend fun doSync(
        fiscalConfig: FiscalConfig,
        deviceNumber: String?,
        dataType: DataType,
        syncBeans: List<AbstractBean>,
        container: RepositoryPrintImageContainer?,
        jpkSettings: JPKSettings?,
        generateImages: Boolean
    ): RequestResult? {
        val dataToken = fiscalConfig.dataToken ?: return null

        v(
            ("SendToWebApi\n"
                    + dataToken
                    + ", " + deviceNumber
                    + ", " + dataType.name
                    + "1, " + syncBeans.size)
        )

        val result = POSfiscalRepository.getInstance(app).sendDataAsync(
            dataToken,
            deviceNumber!!,
            dataType,
            syncBeans,
            container!!,
            jpkSettings!!,
            generateImages
        ).await()

        v("crk result " + dataType.name + " " + result.responseCode)

        // Only JWSData and SyncBean items are marked as backed up; other AbstractBean subtypes are
        // left unmarked even on success.
        if (result.result) {
            for (bean in syncBeans) {
                if (bean is JWSData) {
                    dbRepository.markBackup(bean)
                } else if (bean is SyncBean) {
                    dbRepository.markBackup(bean)
                }
            }
        }
        return result
    }

    /**
     * Returns false for an empty batch, a null send result or a missing token. The token check
     * comes after doSync, so beans may already be marked as backed up when false is returned.
     */
    internal suspend fun sendDataBackup(
        fiscalConfig: FiscalConfig,
        deviceNumber: String?,
        dataType: DataType,
        syncBeans: List<AbstractBean>,
        container: RepositoryPrintImageContainer?,
        jpkSettings: JPKSettings?,
        generateImages: Boolean
    ): Boolean {
        if (syncBeans.isEmpty()) {
            return false
        }

        val result = doSync(
            fiscalConfig,
            deviceNumber,
            dataType,
            syncBeans,
            container,
            jpkSettings,
            generateImages
        ) ?: return false

        val token = fiscalConfig.token ?: return false

        // A 403 refreshes the data token and stores fiscal_data_token when the response holds it
        // and it is non-null. The failed batch is not resent within this call.
        if (result.responseCode == 403) {
            val refreshResult = POSfiscalRepository.getInstance(app)
                .refreshTokenAsync(token).await()
            if (refreshResult.result) {
                if (refreshResult.extraObject is JSONObject) {
                    val jsonObject = refreshResult.extraObject as JSONObject
                    if (jsonObject.has("fiscal_data_token")
                        && !jsonObject.isNull("fiscal_data_token")
                    ) {
                        fiscalConfig.dataToken = jsonObject.getString("fiscal_data_token")
                        dbRepository.updateFiscalConfigDataToken(fiscalConfig.dataToken!!)
                    }
                }
            }
        }

        // True only for a successful send of exactly 5 beans; a successful batch of any other size
        // returns false.
        return result.result && syncBeans.size == 5
    }

    companion object {
        /**
         * SyncingEvent carries no data, so the current state is held only in this process-wide
         * field.
         */
        var syncingState: SyncingState = SyncingState.Wait
    }
}
