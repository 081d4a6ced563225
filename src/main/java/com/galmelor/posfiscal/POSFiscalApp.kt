/*
 * Sets up the fiscal POS application at process start and supplies the fixed answers the
 * PosApplication base class asks for. onCreate starts error reporting, opens the SQLCipher
 * database with a password from CertUtils, and checks the JPK counters stored in the certificate
 * against the database. Only if those checks pass does it start discovery, sync and the printer
 * singletons. A SQLiteException or IOException anywhere in that sequence stops the remaining steps
 * and sets isCorruptedDatabase, while the time-change receiver is registered in every case.
 * prepareSentryUser later builds a Sentry user from the stored configuration and keeps it in
 * sentryUser.
 */
package com.galmelor.posfiscal

import android.content.IntentFilter
import android.database.sqlite.SQLiteException
import android.widget.ImageView

import base.BaseActivity

import app.util.ReceiverRegistrar

import app.model.Document
import model.Employee
import model.LoyaltyCard
import app.model.Order
import app.model.Receipt2 as Printer

import app.format.AppUtils

import com.gu.toolargetool.TooLargeTool
import com.galmelor.posfiscal.api.DiscoverThread
import com.galmelor.posfiscal.api.SyncThread
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.DBRepositoryImpl
import com.galmelor.posfiscal.db.POSFiscalDBHelper
import com.galmelor.posfiscal.printing.services.internal.IngenicoPrint
import com.galmelor.posfiscal.printing.services.internal.PaxPrint
import com.galmelor.posfiscal.printing.services.internal.SunmiPrint
import com.galmelor.posfiscal.ui.splash.SplashActivity
import com.galmelor.posfiscal.utils.certs.CertUtils
import com.galmelor.posfiscal.utils.ntp.TimeBroadcastReceiver
import com.galmelor.poslib.PosApplication
import com.galmelor.poslib.printer.PrinterService

import interfaces.BaseOrderActivity
import interfaces.EServiceDialogInterface
import interfaces.KitchenBroadcastReceiver
import interfaces.OnAddInvoiceLoyaltyCard

import io.sentry.Sentry
import io.sentry.SentryOptions
import io.sentry.protocol.User
import io.sentry.util.CollectionUtils

import java.io.IOException
import java.util.UUID

import net.sqlcipher.database.SQLiteDatabase

import org.json.JSONObject

const val DB_Name = "POSfiscal.db"
const val DB_Version = 48

class POSFiscalApp : PosApplication() {
    /**
     * Assigned only inside the try in onCreate, so if getting the password or opening the database
     * throws first, it stays unset and any read throws UninitializedPropertyAccessException.
     */
    lateinit var dbRepository: DBRepository
    /**
     * Set to true only by the two catch blocks in onCreate, including the case where the JPK
     * checks throw on purpose.
     */
    var isCorruptedDatabase = false
    var isVerified = false
    var isRegistered = false

    /**
     * Written only at the end of a successful prepareSentryUser, right after the same user is
     * passed to Sentry.setUser.
     */
    private var sentryUser: User? = null
    private val logTag = "POSFiscalApp"

    override fun onCreate() {
        super.onCreate()
        // Called outside the try block, so a failure here is not turned into isCorruptedDatabase.
        initLocalSentry()
        // The SQLCipher native libraries have to be loaded before getWritableDatabase below opens
        // the encrypted file.
        SQLiteDatabase.loadLibs(this)
        try {
            val password = CertUtils.getPassword(this)

            // The helper opens the database with the password before the repository wraps it, so
            // the repository is never built around an unopened helper.
            val dbHelper = POSFiscalDBHelper(this)
            dbHelper.getWritableDatabase(password)
            dbRepository = DBRepositoryImpl(dbHelper)

            dbHelper.db.version
            dbHelper.setUpPragma()

            // Each counter is compared on its own, and equal values pass. For example, a cert
            // jpkId of 120 against a database value of 115 throws and marks the database
            // corrupted, while 115 against 120 passes.
            val jpkIds = dbRepository.getCurrentJPKId()
            // check current jpkId
            val certJpkIds = CertUtils.getJPKIdFromCert(this)
            if (certJpkIds.jpkId > jpkIds.jpkId) {
                throw SQLiteException(
                    "JPK ID from cert is higher than from DB: ${certJpkIds.jpkId};${jpkIds.jpkId}",
                )
            }
            if (certJpkIds.otherDocumentId > jpkIds.otherDocumentId) {
                throw SQLiteException(
                    "OtherDocumentsChangesID from cert is higher than from DB: ${certJpkIds.otherDocumentId};${jpkIds.otherDocumentId}",
                )
            }

            // Reached only after both checks pass, so the saved ids are never lower than the
            // certificate's values.
            CertUtils.saveLastJPKId(this, jpkIds)
            DiscoverThread.startServer(this)
            // Thread.start on a thread that is no longer NEW throws IllegalThreadStateException,
            // which the catch blocks below would not handle.
            if (SyncThread.state == Thread.State.NEW) SyncThread.start() // a second Application in one process (tests) must not restart it

            // The three printer singletons are created here, so they exist only when the database
            // opened and the JPK checks passed.
            IngenicoPrint.getInstance(this)
            SunmiPrint.getInstance(this)
            PaxPrint.getInstance(this)

            TooLargeTool.startLogging(this)
            // Set on PrinterService itself rather than on an instance.
            PrinterService.maxAttempts = 1
            dbRepository.initSentry(this)
        } catch (e: SQLiteException) {
            isCorruptedDatabase = true
            e.toString()
        } catch (e: IOException) {
            isCorruptedDatabase = true
            e.toString()
        }
        // Registered after the try block, so time, date and timezone changes reach
        // TimeBroadcastReceiver even when the database failed to open.
        val changeTimeFilter = IntentFilter().apply {
            addAction("android.intent.action.TIME_TICK")
            addAction("android.intent.action.TIME_SET")
            addAction("android.intent.action.DATE_CHANGED")
            addAction("android.intent.action.TIMEZONE_CHANGED")
        }
        ReceiverRegistrar.registerReceiver(this, TimeBroadcastReceiver, changeTimeFilter)
    }

    /**
     * The release parameter in the DSN is taken from getBuildVersionName, so events are tagged
     * with the version this class reports.
     */
    private fun initLocalSentry() {
        Sentry.init { options ->
            options.dsn =
                "https://SENTRY_PUBLIC_KEY@sentry.example/27?release=${getBuildVersionName()}"
        }
        AppUtils.setSentryTags(this)
    }

    // Not referenced; configuration with a before-send hook that attaches sentryUser
    private fun configureSentryOptions(options: SentryOptions) {
        with(options) {
            dsn =
                "https://SENTRY_PUBLIC_KEY@sentry.example/28?release=${getBuildVersionName()}"
            beforeSend = SentryOptions.BeforeSendCallback { event, _ ->
                event.user = sentryUser
                event
            }
        }
    }

    /**
     * Identity values are constants here rather than being read from the build or the device.
     */
    override val terminalShortId: String
        get() = "PF1234"

    override fun getApplicationId() = "com.galmelor.posfiscal"

    override fun getBuildVersionCode() = 1300

    override fun getBuildVersionName() = "1.3.0"

    override fun isPOSfiscal() = true

    override val startActivity = SplashActivity::class.java

    override val kitchenBroadcastReceiver: KitchenBroadcastReceiver? = null

    override val baseOrderActivity: BaseOrderActivity? = null

    override val eServiceDialogInterface: EServiceDialogInterface? = null

    override val chatActivity: Class<*>? = null

    override fun initApp(): Boolean {
        return false
    }

    override fun initSentry(): Boolean = false

    override fun setCurrentCashier(user: Employee?) { /*NA*/
    }

    override fun orderChanged(orderId: UUID?, id: UUID?) { /*NA*/
    }

    override fun addLoyaltyCard(
        order: Order, loyaltyCard: LoyaltyCard, authorizedByUser: Employee, onAddInvoiceLoyaltyCard: OnAddInvoiceLoyaltyCard, updateOrder: Boolean, activity: BaseActivity
    ): Boolean = false

    //로컬 printers를 교체
    fun replacePrinter(printer: Printer) {
        printers.clear()
        printers.add(printer)
    }

    override fun showToast(resId: Int, length: Int, flag: Boolean) { /*NA*/
    }

    override fun showToast(msg: String?, length: Int) { /*NA*/
    }

    override fun displayImage(fileName: String, thumbnail: ImageView) { /*NA*/
    }

    override fun handleCartSubmitResponse(
        response: JSONObject?, doc: Document?, baseOrderActivity: BaseOrderActivity?, user: Employee?, systemOrder: Int
    ): Order? = null

    /**
     * Reads the app, fiscal and JPK configuration through dbRepository. Any exception, including
     * an unset dbRepository, is caught, and in that case neither Sentry nor sentryUser is changed.
     */
    suspend fun prepareSentryUser() {
        try {
            val appConfig = dbRepository.getAppConfig()
            val user = User().apply {
                id = appConfig.id.toString()
                val userInfo = HashMap<String, String?>()

                userInfo["firmwareMetadata"] = appConfig.firmwareMetadata
                userInfo["firmwareChecksum"] = appConfig.firmwareChecksum
                userInfo["manufacturer"] = appConfig.manufacturer
                userInfo["model"] = appConfig.model
                userInfo["osVersion"] = appConfig.osVersion
                userInfo["appName"] = appConfig.appName
                userInfo["appVersion"] = appConfig.appVersion

                val fiscalConfig = dbRepository.getFiscalConfig()
                username = fiscalConfig.deviceIdNumber
                // "{{auto}}" is Sentry's placeholder that asks its server to fill in the client IP
                // address.
                ipAddress = "{{auto}}"
                userInfo["status"] = fiscalConfig.status.serializedName

                // The JPK settings and the subject's name and address are added only for fiscal or
                // read-only devices. Other devices report just the app, firmware and status
                // fields.
                if (fiscalConfig.isFiscalOrReadOnly) {
                    val jpkConfiguration = dbRepository.getJPKSettings()
                    userInfo["cashRegisterNo"] = jpkConfiguration.cashRegisterNo
                    userInfo["currency"] = jpkConfiguration.currency.name
                    userInfo["deviceFiscalId"] = jpkConfiguration.deviceFiscalId
                    userInfo["shippmentType"] = jpkConfiguration.shippmentType
                    userInfo["checkFreqWebApi"] = jpkConfiguration.checkFreqWebApi.toString()
                    userInfo["sendFreqEventHub"] = jpkConfiguration.sendFreqEventHub.toString()
                    userInfo["qrCodeFromPrice"] = jpkConfiguration.qrCodeFromPrice.toString()
                    userInfo["taxPayerId"] = jpkConfiguration.taxPayerId

                    val subject = jpkConfiguration.getSubject(dbRepository)
                    userInfo["name"] = subject.name
                    userInfo["street"] = subject.street
                    userInfo["buildingNumber"] = subject.buildingNumber
                    userInfo["apartmentNumber"] = subject.apartmentNumber
                    userInfo["city"] = subject.city
                    userInfo["postCode"] = subject.postCode
                }
                data = CollectionUtils.newConcurrentHashMap(userInfo as Map<String, String>)
            }
            Sentry.setUser(user)
            sentryUser = user
        } catch (e: Exception) {
            e.toString()
        }
    }
}
