/*
 * Runs the device's fiscal lifecycle against two remote services. CPDRepository calls (KCS, KFD,
 * TTT, CNF, MFP, FPD, TTT-DEL and shared keys) serve fiscalization and on-demand commands.
 * Repository calls fetch the EventHub SAS token, poll and confirm schedule commands, and upload
 * signed JWSData as DFD payloads. makeFiscal runs the fiscalization steps in a fixed order, and
 * any private step that throws aborts the rest. Uploads go through sendNotSyncedObjects or
 * sendObjectsOnDemand: PR receipts are sent one by one through sendJWSDataOrder, and other types
 * are sent as grouped payloads through sendRepositoryJWSDataObjects. Both senders refresh an
 * invalid SAS token first and retry once on a 401. The object itself holds only constants; the
 * state it shares lives in the database and in a preferences flag marking an unfinished
 * fiscalization.
 */
package com.galmelor.posfiscal.utils.crk

import android.content.Context
import android.text.TextUtils
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.config.AppConfig
import com.galmelor.posfiscal.db.beans.config.AppStatus
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.FiscalConfig
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.ServerCertificateSettings
import com.galmelor.posfiscal.db.beans.config.SharedKey
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.models.events.ScheduleEventHubSasTokenRefresh
import com.galmelor.posfiscal.service.CPDRepository
import com.galmelor.posfiscal.service.EventHubSasToken
import com.galmelor.posfiscal.service.JWEObject
import com.galmelor.posfiscal.service.Repository
import com.galmelor.posfiscal.service.RequestResult
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.exceptions.CRKException
import com.galmelor.posfiscal.utils.exceptions.MFPException
import com.galmelor.posfiscal.utils.extensions.getPreferencesValue
import com.galmelor.posfiscal.utils.extensions.savePreferencesValue
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.jwe.JPKUtils
import com.galmelor.posfiscal.utils.jwe.JWEUtils
import com.galmelor.posfiscal.utils.repository.FormResponse
import com.galmelor.posfiscal.utils.repository.RepositoryUtils
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import logging.logException
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import util.batchForSending

object CRKUtils {
    private val logTag = CRKUtils::class.simpleName

    /**
     * Holds the same text as KEY_FISCALIZATION_PROCESS_UNKNOWN and as the literal read by
     * isFiscalizationProcessUnknown, so all three must stay equal for the flag to round-trip.
     */
    private const val FISCALIZATION_PROCESS_UNKNOWN = "fiscalization_process_unknown"
    const val MAX_CONTENT_LENGTH = 200
    /**
     * Same value as HTTP_CODE_UNAUTHORISED; the send paths below compare against that constant or
     * the literal 401 instead.
     */
    const val NO_TOKEN_CODE = 401

    /**
     * Returns the firmware check status; a failed check reported by the server throws
     * CRKException.
     */
    private suspend fun checkFirmware(app: POSFiscalApp, certificateSettings: CertificateSettings,
                                      deviceFiscalId: String, appConfig: AppConfig): FirmwareCheckStatus = CPDRepository
        .getInstance(app, certificateSettings, app.dbRepository, AppSettings.isCrkProduction(app.dbRepository))
        .cnfAsync(deviceFiscalId, appConfig.firmwareMetadata, appConfig.firmwareChecksum, true).await()

    /**
     * Sends TTT-DEL for the given device id. A failed result is raised as CRKException only when
     * the response code is not 400, so a 400 reply returns normally just like a success. This lets
     * clearDevices treat those ids as done.
     */
    @Throws(CRKException::class)
    private suspend fun clearFiscalization(app: POSFiscalApp, certificateSettings: CertificateSettings,
                                          deviceFiscalId: String, appConfig: AppConfig) {
        val result = CPDRepository.getInstance(
            app,
            certificateSettings,
            app.dbRepository,
            AppSettings.isCrkProduction(app.dbRepository)
        ).tttDelAsync(deviceFiscalId, appConfig).await()

        if (!result.result && result.responseCode != 400)
            throw CRKException(
                result,
                app.getString(R.string.fiscalization_failed) + ": TTT-DEL, code: " + result.responseCode
            )
    }

    /**
     * Sends FPD after makeFiscalRequest succeeded. Any failed result throws CRKException carrying
     * the RequestResult, whose message makeFiscal's handler attaches to the Sentry event.
     */
    @Throws(CRKException::class)
    private suspend fun confirmFiscalRequest(
        app: POSFiscalApp,
        certificateSettings: CertificateSettings,
        deviceFiscalId: String
    ) {
        val result = CPDRepository.getInstance(
            app,
            certificateSettings,
            app.dbRepository,
            AppSettings.isCrkProduction(app.dbRepository)
        ).fpdAsync(deviceFiscalId).await()
        if (!result.result)
            throw CRKException(
                result,
                app.getString(R.string.fiscalization_failed) + ": MFP, code: " + result.responseCode
            )
    }

    /**
     * Sends KCS and returns the server certificate settings carried in extraObject. If that object
     * is null or of another type, the cast on the return line throws, and makeFiscal's generic
     * catch handles it.
     */
    @Throws(CRKException::class)
    private suspend fun getRepositoryKeys(
        app: POSFiscalApp,
        certificateSettings: CertificateSettings,
        deviceFiscalId: String
    ): ServerCertificateSettings {
        val result = CPDRepository.getInstance(
            app,
            certificateSettings,
            app.dbRepository,
            AppSettings.isCrkProduction(app.dbRepository)
        ).kcsAsync(deviceFiscalId).await()

        if (!result.result)
            throw CRKException(
                result,
                app.getString(R.string.fiscalization_failed) + ": KCS, code: " + result.responseCode
            )

        return result.extraObject as ServerCertificateSettings
    }

    /**
     * Sends MFP with the subject's taxPayerId. A transport or server failure throws CRKException;
     * otherwise the reply's statusCode decides the outcome.
     */
    @Throws(CRKException::class, MFPException::class)
    private suspend fun makeFiscalRequest(
        app: POSFiscalApp,
        certificateSettings: CertificateSettings,
        deviceFiscalId: String,
        subject: Subject
    ): FiscalStatus {
        val result = CPDRepository.getInstance(
            app,
            certificateSettings,
            app.dbRepository,
            AppSettings.isCrkProduction(app.dbRepository)
        ).mfpAsync(deviceFiscalId, subject.taxPayerId).await()

        if (!result.result)
            throw CRKException(
                result,
                app.getString(R.string.fiscalization_failed) + ": MFP, code: " + result.responseCode
            )

        val fiscalStatus = result.extraObject as FiscalStatus

        // Only statusCode "00" counts as success; the returned FiscalStatus supplies
        // cashRegisterNo and fiscalizationDate to makeFiscal.
        if (fiscalStatus.statusCode == "00")
            return fiscalStatus

        // Status "08" gets its own exception type. In makeFiscal, that catch is the one that
        // leaves the unknown-process flag set to true; every other status falls through to a plain
        // Exception.
        if (fiscalStatus.statusCode == "08")
            throw MFPException(app.getString(R.string.fiscalization_failed) + ": MFP, statusCode: " + fiscalStatus.statusCode + ", desc: " + fiscalStatus.desc)

        throw Exception(app.getString(R.string.fiscalization_failed) + ": MFP, statusCode: " + fiscalStatus.statusCode + ", desc: " + fiscalStatus.desc)
    }

    /**
     * Writes the unknown-process flag. makeFiscal sets it to true before its first remote call and
     * back to false after success or after CRKException and generic failures;
     * isFiscalizationProcessUnknown reads it.
     */
    private fun saveFiscalizationProcessUnknown(context: Context, isUnknown: Boolean) {
        try {
            // Exceptions are swallowed, so a preferences write error can never interrupt the
            // fiscalization sequence around it.
            context.savePreferencesValue(KEY_FISCALIZATION_PROCESS_UNKNOWN, isUnknown)
        } catch (e: Exception) {
            // A failure to store the flag is ignored
        }
    }

    /**
     * Sends the TTT request for the device to the CPD repository.
     * Throws CRKException when the request fails with a code other than 400.
     * **/
    private suspend fun sendFirmware(
        context: POSFiscalApp,
        certSettings: CertificateSettings,
        uniqueId: String,
        product: AppConfig
    ) {
        // A fresh getInstance lookup with the production flag read now, the same pattern every CPD
        // step here uses.
        val cpdRepository = CPDRepository.getInstance(
            context, certSettings,
            context.dbRepository, AppSettings.isCrkProduction(context.dbRepository)
        )
        val ttt = cpdRepository.tttAsync(uniqueId, product).await()

        // Same rule as clearFiscalization: a 400 reply counts as accepted. The error text uses
        // error_message_ttt_failure, so its toast differs from the fiscalization_failed messages
        // of the other steps.
        if (!ttt.result && ttt.responseCode != HTTP_CODE_BAD_REQUEST) {
            throw CRKException(
                ttt,
                context.getString(R.string.error_message_ttt_failure) + ": TTT, code: ${ttt.responseCode}"
            )
        }
    }

    /**
     * Sends JWS data objects through syncRepositoryJWSDataObjects.
     * **/
    private suspend fun sendJWSDataObjects(
        context: POSFiscalApp,
        certSettings: CertificateSettings,
        dbRepository: DBRepository,
        itemsType: Set<ShipmentType>,
        processType: CRKSendType,
        objects: List<JWSData>,
    ): Boolean {
        // Only reorders arguments into syncRepositoryJWSDataObjects' order. Standard sends are
        // therefore marked synced there, while OnDemand sends are left unmarked.
        return syncRepositoryJWSDataObjects(
            context,
            certSettings,
            dbRepository,
            objects,
            processType,
            itemsType
        )
    }

    /**
     * Sends a single JWS data order to the DFD repository.
     * On a 401 response the EventHub SAS token is renewed and the order is sent once more.
     * **/
    private suspend fun sendJWSDataOrder(
        context: POSFiscalApp,
        dbRepository: DBRepository,
        data: JWSData
    ): RequestResult {
        // Read once for the first attempt; the retry below reads the settings again because
        // getEventSasToken stores the new token in the JPK settings.
        val jpkSettings = dbRepository.getJPKSettings()
        // The certificate comes from the stored JPK settings rather than from a caller argument,
        // unlike the batch sender.
        val certSettings = dbRepository.getJPKSettings().getCertificatesSettings(dbRepository)
        val repository = Repository.getInstance(
            context,
            certSettings,
            dbRepository,
            AppSettings.isCrkProduction(dbRepository)
        )
        /*
        * If the sas token is invalid - it is renewed before sending
        * */
        if (!Preferences.isEventHubSasTokenValid(dbRepository)) {
            // On refresh failure, the token request's own RequestResult is returned and nothing is
            // sent.
            val result = getEventSasToken(context, certSettings, dbRepository)
            if (!result.result) {
                return result
            }
        }

        // Sends the stored data.data as it is, without the JWEUtils encryption step used for
        // grouped payloads.
        val first = repository.sendRepositoryDataAsync(
            "DFD",
            data.data,
            jpkSettings,
            dbRepository
        ).await()

        // Retries exactly once. For example: 401, then a successful refresh, returns the second
        // reply whatever its code; 401 then a failed refresh returns the original 401 result, so
        // the caller sees failure.
        if (first.responseCode == HTTP_CODE_UNAUTHORISED) {
            val result = getEventSasToken(context, certSettings, dbRepository)
            if (result.result) {
                return repository.sendRepositoryDataAsync(
                    "DFD",
                    data.data,
                    dbRepository.getJPKSettings(),
                    dbRepository
                ).await()
            } else {
                return first
            }
        } else {
            return first
        }
    }

    /**
     * Key written by saveFiscalizationProcessUnknown; the reader uses an equal literal.
     */
    private const val KEY_FISCALIZATION_PROCESS_UNKNOWN = "fiscalization_process_unknown"
    const val HTTP_CODE_BAD_REQUEST = 400
    const val HTTP_CODE_UNAUTHORISED = 401

    /**
     * Builds one JWE payload from all given objects and sends it as DFD. The token is refreshed up
     * front when invalid, and the send is repeated once on 401 with re-read settings. It returns
     * the last reply, or the token failure if the first refresh fails.
     */
    private suspend fun sendRepositoryJWSDataObjects(
        context: POSFiscalApp,
        certificateSettings: CertificateSettings,
        dbRepository: DBRepository,
        repositoryObjects: List<JWSData>,
        crkSendType: CRKSendType,
        shipmentTypes: Set<ShipmentType>
    ): RequestResult {
        val isProduction = AppSettings.isCrkProduction(dbRepository)
        val repositoryService =
            Repository.getInstance(context, certificateSettings, dbRepository, isProduction)
        // A var, because the token saved by getEventSasToken lives in the JPK settings and must be
        // re-read before the retry.
        var settings = dbRepository.getJPKSettings()
        var eventHubSasTokenValid = Preferences.isEventHubSasTokenValid(dbRepository)
        var response: RequestResult
        if (!eventHubSasTokenValid) {
            val requestResult = getEventSasToken(context, certificateSettings, dbRepository)
            val message = requestResult.message
            if (!requestResult.result) {
                // With no valid token nothing is encrypted or sent.
                return requestResult
            }
        }

        // The subject and settings are read before the first send, and the same jpkObject is
        // reused on retry, so both attempts carry identical content.
        val jpkObject = JPKUtils.createJWEFromJWSData(repositoryObjects, settings, settings.getSubject(
            dbRepository
        ), crkSendType, shipmentTypes)
        // Encrypts with the caller's certificate private key and public key string, and repeats
        // that encryption for the retry.
        response = repositoryService.sendRepositoryDataAsync(
            "DFD",
            JWEUtils.createEncryptedData(
                jpkObject,
                certificateSettings.privateKeyData, certificateSettings.publicKeyDataString
            ),
            settings, dbRepository
        ).await()
        val message3 = response.message
        // Any non-401 reply, successful or not, is final.
        if (response.responseCode != 401) {
            return response
        }

        // Unauthorized: refresh the SAS token and retry once
        val requestResult = getEventSasToken(context, certificateSettings, dbRepository)
        val message4 = requestResult.message
        if (!requestResult.result) {
            // If the refresh fails, the caller gets the 401 reply rather than the token error.
            return response
        }

        // Re-read so the retry carries the token just saved by getEventSasToken.
        settings = dbRepository.getJPKSettings()
        response =
            repositoryService.sendRepositoryDataAsync(
                "DFD",
                JWEUtils.createEncryptedData(
                    jpkObject,
                    certificateSettings.privateKeyData, certificateSettings.publicKeyDataString
                ),
                settings, dbRepository
            ).await()
        val message5 = response.message
        return response
    }

    /**
     * Sends, then marks objects synced. Its boolean result is what drives the loops in
     * sendNotSyncedObjects and sendObjectsOnDemand.
     */
    private suspend fun syncRepositoryJWSDataObjects(
        context: POSFiscalApp,
        certificateSettings: CertificateSettings,
        dbRepository: DBRepository,
        repositoryObjects: List<JWSData>,
        crkSendType: CRKSendType,
        shipmentTypes: Set<ShipmentType>
    ): Boolean {
        val response = sendRepositoryJWSDataObjects(
            context,
            certificateSettings,
            dbRepository,
            repositoryObjects,
            crkSendType,
            shipmentTypes
        )
        // Only Standard sends update sync state. OnDemand resends of a JPK range leave it
        // untouched, while sendNotSyncedObjects depends on this marking to shrink getJWSDataToSync
        // and end its loop.
        if (response.result && crkSendType == CRKSendType.Standard) {
            for (repositoryObject in repositoryObjects) {
                dbRepository.markSynced(repositoryObject)
            }
        }
        return response.result
    }


    /**
     * Cancels through RepositoryUtils and reports the outcome as a boolean. Every exception,
     * including the one token!! throws for a null token, becomes false, with a toast when the
     * exception has a message.
     */
    suspend fun cancelFiscal(app: POSFiscalApp, token: String?): Boolean {
        try {

            RepositoryUtils.cancelFiscalization(app, token!!)
            return true;
        } catch (e: Exception) {
            CRKUtils::class.simpleName
            e.toString()
            e.message?.let { app.showToast(it) }
            return false;
        }
    }

    suspend fun checkDevice(app: POSFiscalApp): Boolean {
        // The status comes from RepositoryUtils.checkStatus; this method only maps it to readiness
        // and user feedback.
        val status: AppStatus = RepositoryUtils.checkStatus(app)
        // The when has no else and is returned as a value, so it must be exhaustive; a new
        // AppStatus value will not compile until a branch is added here. Only Ready yields true.
        return when (status) {
            AppStatus.Ready -> {
                // Status is good
                true
            }
            AppStatus.Register, AppStatus.Pending, AppStatus.PendingSMS, AppStatus.Fresh -> {
                // Status is Register or Pending - not ready yet
                false
            }
            // Rejected is the only status that shows the not-registered message.
            AppStatus.Rejected -> {
                val message = app.getString(R.string.pos_controller_device_not_registered_message)
                app.showToast(message)
                false
            }
            // Fiscalized, RejectedFiscalized and ReadOnly all show the same read-only message and
            // return false.
            AppStatus.Fiscalized -> {
                val message = app.getString(R.string.pos_device_desc_status_readonly)
                app.showToast(message)
                false
            }
            AppStatus.RejectedFiscalized -> {
                val message = app.getString(R.string.pos_device_desc_status_readonly)
                app.showToast(message)
                false
            }
            AppStatus.ReadOnly -> {
                val message = app.getString(R.string.pos_device_desc_status_readonly)
                app.showToast(message)
                false
            }
        }
    }

    // Clears fiscalization for every device id WAR2001018001 .. WAR2001018999
    suspend fun clearDevices(app: POSFiscalApp) {
        // Certificates and config are read once and shared by all the requests in the loop.
        val jpkSettings: JPKSettings = app.dbRepository.getJPKSettings()
        val settings = jpkSettings.getCertificatesSettings(app.dbRepository)

        val config = app.dbRepository.getAppConfig()

        // Requests run one after another, each awaited. A failure is logged and the loop moves to
        // the next id, so one bad id never stops the sweep.
        for (i in 1..999) {
            // Zero-pads to three digits, for example i = 7 gives the suffix "007". Locale.US keeps
            // the digits ASCII whatever the device locale.
            val deviceFiscalId = "WAR2001018" + String.format(Locale.US, "%03d", i)
            try {
                clearFiscalization(app, settings, deviceFiscalId, config)
            } catch (e: Exception) {
                String.logException(this::class.java, e)
            }
        }
    }

    suspend fun confirmSchedule(
        commandId: String,
        certificateSettings: CertificateSettings,
        context: POSFiscalApp,
        dbRepository: DBRepository
    ) {
        val isProduction = AppSettings.isCrkProduction(dbRepository)
        val repository = Repository.getInstance(context, certificateSettings, dbRepository, isProduction)
        // Acknowledges the command id; the reply's result is read but not returned, so this
        // function completes the same way whether or not the confirmation succeeded.
        repository.confirmCommandRepositoryAsync(commandId).await().result
    }

    // Tries every stored certificate until one decrypts the command
    suspend fun decodeEncryptedCommand(
        encryptedCommand: String,
        dbRepository: DBRepository
    ): JWEObject {
        // Tried newest-first, given that getAllCertificateSettings lists older entries first. The
        // first key whose JWEObject constructor does not throw is used.
        val settingsList = dbRepository.getAllCertificateSettings().reversed()
        for (settings in settingsList) {
            try {
                return JWEObject(encryptedCommand, settings.privateKeyData)
            } catch (e: Exception) {
                String.logException(this::class.java, e)
            }
        }
        // Reached when no settings are stored or every key failed.
        throw IllegalArgumentException("Can not decode encryptedCommand")
    }

    suspend fun getEventSasToken(
        context: POSFiscalApp,
        certificateSettings: CertificateSettings,
        dbRepository: DBRepository
    ): RequestResult {
        val isProduction = AppSettings.isCrkProduction(dbRepository)
        val repository = Repository.getInstance(context, certificateSettings, dbRepository, isProduction)

        // The raw RequestResult is returned unchanged whatever the steps below do.
        val result = repository.eventHubSasTokenRepositoryAsync().await()

        // Side effects happen only when the reply carries an EventHubSasToken. Saving it into the
        // JPK settings is what lets both DFD senders re-read settings and pick up the new token.
        result.extraObject?.let {
            if (it is EventHubSasToken) {
                // The refresh delay posted next is the remaining validity in seconds: a token
                // valid until 90 minutes from now gives 5,400,000 ms, which posts 5400. An already
                // expired token gives a negative value.
                dbRepository.saveTokenToJPKSettings(it)
                // The next token is fetched when this one stops being valid.
                EventBus.getDefault().post(ScheduleEventHubSasTokenRefresh(TimeUnit.MILLISECONDS.toSeconds(it.getValidToDate().time - DateUtils.getCurrentDate().time)))

                // Shared keys are re-fetched only for a fiscal configuration; their result is not
                // checked, and a throw from getSharedKeys propagates out of this method.
                val fiscalConfig: FiscalConfig = dbRepository.getFiscalConfig()
                if (fiscalConfig.isFiscal) {
                    getSharedKeys(context, certificateSettings, dbRepository)
                }
            }
        }
        return result
    }

    suspend fun getForm(app: POSFiscalApp, fiscalIdentifier: String): Subject? {

        // Only Ready returns a subject. Unknown and Error show the same cpd_error toast, and
        // Waiting and Rejected each show their own message; all of these return null.
        return when (val response = RepositoryUtils.checkForm(fiscalIdentifier, app.dbRepository)) {
            is FormResponse.Unknown -> {
                app.showToast(app.getString(R.string.cpd_error))
                null
            }
            FormResponse.Error -> {
                app.showToast(app.getString(R.string.cpd_error))
                null
            }
            is FormResponse.Ready -> response.subject
            is FormResponse.Waiting -> {
                app.showToast(app.getString(R.string.crk_form_process_wait))
                null
            }
            is FormResponse.Rejected -> {
                app.showToast(app.getString(R.string.crk_error_form_rejected))
                null
            }
        }
    }

    suspend fun getSharedKeys(
        app: POSFiscalApp,
        certificateSettings: CertificateSettings,
        dbRepository: DBRepository
    ): RequestResult {
        // The production flag comes from app.dbRepository, while the repository instance receives
        // the dbRepository argument.
        val isCrkProduction = AppSettings.isCrkProduction(app.dbRepository)
        val repository = CPDRepository.getInstance(
            app,
            certificateSettings,
            dbRepository,
            isCrkProduction
        )

        // The RequestResult is returned as received. Keys are parsed and saved only when
        // extraObject is a JSONObject; a missing "sharedKeys" array makes getJSONArray throw
        // JSONException out of this method.
        return repository.getSharedKeysAsync().await().also { requestResult ->

            (requestResult.extraObject as? JSONObject)?.let { data ->

                val sharedKeysStringResponse = data.getJSONArray("sharedKeys")

                val sharedKeys = ArrayList<SharedKey>()
                for (i in 0 until sharedKeysStringResponse.length()) {
                    val objectFromList = sharedKeysStringResponse.getJSONObject(i)
                    val sharedKey = SharedKey.parseJsonObject(objectFromList)
                    sharedKeys.add(sharedKey)
                }

                // Saves the whole parsed list in one call; an empty array saves an empty list.
                dbRepository.saveSharedKeys(sharedKeys)
            }
        }
    }

    /**
     * Polls the next command and maps it to a CRKScheduleType. A failed poll or a non-JSON payload
     * yields Empty; recognised codes whose required fields are missing yield Unknown.
     */
    @Throws(JSONException::class)
    suspend fun handleSchedule(
        context: POSFiscalApp,
        certificateSettings: CertificateSettings,
        dbRepository: DBRepository
    ): CRKScheduleType {
        val isCrkProduction = AppSettings.isCrkProduction(dbRepository)
        val repository = Repository.getInstance(
            context,
            certificateSettings,
            dbRepository,
            isCrkProduction
        )

        repository.commandRepositoryAsync()
            .await()
            .run {
                if (result) {
                    (extraObject as? JSONObject)?.let {
                        val message = message

                        // The command is recognised by substring on the reply message, tested in
                        // order TFD, CCS, CQC, DDD. A message containing both "TFD" and "DDD"
                        // becomes a Schedule.
                        return when {
                            message.contains("TFD") ->
                                if (it.has("sendFreqEventHub") &&
                                    it.has("checkFreqWebApi") &&
                                    it.has("shippmentType")
                                ) {
                                    // getLong accepts numbers or numeric strings; other values
                                    // throw JSONException, which the method declares.
                                    val sendFreqEventHub = it.getLong("sendFreqEventHub")
                                    val checkFreqWebApi = it.getLong("checkFreqWebApi")
                                    val shippmentType = it.getString("shippmentType")

                                    Schedule(
                                        message,
                                        sendFreqEventHub,
                                        checkFreqWebApi,
                                        shippmentType,
                                        it
                                    )
                                } else {
                                    Unknown(message)
                                }
                            // Either key casing is accepted, with the upper-case name checked
                            // first when both are present.
                            message.contains("CCS") ->
                                if (it.has("CPDServiceName")) {
                                    Command(
                                        message,
                                        it.getString("CPDServiceName")
                                    )
                                } else if (it.has("cpdServiceName")) {
                                    Command(
                                        message,
                                        it.getString("cpdServiceName")
                                    )
                                } else {
                                    Unknown(message)
                                }
                            message.contains("CQC") ->
                                if (it.has("qrCode")) {
                                    QrCode(
                                        message,
                                        it.getLong("qrCode")
                                    )
                                } else {
                                    Unknown(message)
                                }
                            message.contains("DDD") ->
                                if (it.has("shippmentType") && it.has("scope")) {
                                    val shippmentType = it.getString("shippmentType")
                                    // scope is a numeric range written as "from-to"
                                    val scope = it.getString("scope")
                                    // matches() needs the whole scope to be digits, a dash and
                                    // digits. "15-40" gives groups "15" and "40", and so
                                    // Demand(message, 15, 40, type); "15 - 40" or "15" returns
                                    // Unknown.
                                    val pattern = Pattern.compile("(\\d+)(-)(\\d+)")
                                    val matcher = pattern.matcher(scope)
                                    if (!matcher.matches()) {
                                        return Unknown(message)
                                    }
                                    val rangeFrom = matcher.group(1)
                                    val rangeTo = matcher.group(3)
                                    if (rangeFrom != null &&
                                        TextUtils.isDigitsOnly(rangeFrom) &&
                                        rangeTo != null &&
                                        TextUtils.isDigitsOnly(rangeTo)
                                    ) {
                                        // A digit run too long for a Long, such as twenty digits,
                                        // makes toLong throw NumberFormatException. The bounds'
                                        // order is not checked: "40-15" yields numFrom 40 and
                                        // numTo 15.
                                        val numFrom = rangeFrom.toLong()
                                        val numTo = rangeTo.toLong()
                                        Demand(
                                            message,
                                            numFrom,
                                            numTo,
                                            shippmentType
                                        )
                                    } else {
                                        Empty
                                    }
                                } else {
                                    Unknown(message)
                                }
                            else -> Unknown(message)
                        }
                    }
                }
                // Reached on a failed poll, or when extraObject is not a JSONObject.
                return Empty
            }
    }

    /**
     * Defaults to false when the flag was never written. It reads true after makeFiscal was
     * interrupted mid-way or ended on an MFP status "08".
     */
    fun isFiscalizationProcessUnknown(context: Context): Boolean =
        context.getPreferencesValue("fiscalization_process_unknown", false)

    /**
     * Fiscalization with sending repository keys to MF
     */
    suspend fun makeFiscal(
        app: POSFiscalApp,
        cashier: User,
        subject: Subject,
        token: String
    ): Boolean {
        try {
            // Set before any remote call, so a crash or kill anywhere in the sequence leaves the
            // flag true.
            saveFiscalizationProcessUnknown(app, true)

            //Obtaining app config
            val dbRepository = app.dbRepository
            val appConfig = dbRepository.getAppConfig()

            //Obtaining certyficates
            val certsResponse = RepositoryUtils.getCerts(app, token)
            // The device id and client certificate come from RepositoryUtils.getCerts; every CRK
            // step below uses them.
            val deviceFiscalId = certsResponse.deviceFiscalId
            val certificateSettings = certsResponse.certificateSettings
            // KCS runs before KFD, and its server certificate settings are kept until
            // saveFiscalization at the end.
            val serverCertificateSettings = getRepositoryKeys(app, certificateSettings, deviceFiscalId) //Here exception may be thrown
            // Read now and stored with the fiscalization record.
            val currency = AppSettings.getDefaultCurrency(app.dbRepository)

            //Sending repository keys
            sendRepositoryKeys(app, certificateSettings, deviceFiscalId)

            //Sending test firmware if we are in test environment
            val baseUrl = AppSettings.getCrkUrl(app.dbRepository)
            // The TTT firmware send happens only when the configured CRK URL equals this exact
            // string and the certification option is on. Any other form of the URL, even with a
            // trailing slash, skips it.
            if (baseUrl == "https://test-e-kasy.mf.gov.pl") {
                if(AppSettings.isEnableCertificationOption(app.dbRepository)) {
                    sendFirmware(app, certificateSettings, deviceFiscalId, appConfig)
                }
            }

            //Checking firmware status - CRK send
            val firmwareCheckStatus = checkFirmware(app, certificateSettings, deviceFiscalId, appConfig)
            // Any status other than Ok aborts with a plain Exception, which goes to the last catch
            // block and clears the flag.
            if (firmwareCheckStatus != FirmwareCheckStatus.Ok) {
                throw Exception(app.getString(R.string.error_check_firmware))
            }

            //Sending fiscalization request - CRK send and get
            val fiscalStatus = makeFiscalRequest(app, certificateSettings, deviceFiscalId, subject)  //Here exception may be thrown
            //Confirming fiscalization - CRK send
            confirmFiscalRequest(app, certificateSettings, deviceFiscalId)  //Here exception may be thrown

            //Ok, we are done with fiscal request save values

            //Confirmation to our API
            val cashRegisterNo = fiscalStatus.cashRegisterNo
            // Runs after FPD has already been sent, so a throw here skips the database save below
            // although the CRK side is confirmed.
            RepositoryUtils.confirmFiscalization(app, cashRegisterNo, token)

            //Fiscalization data saved in db
            val fiscalizationDate = fiscalStatus.fiscalizationDate
            // Everything gathered above is persisted in one call; the flag is cleared only after
            // this succeeds.
            app.dbRepository.saveFiscalization(app, subject, cashRegisterNo, deviceFiscalId, serverCertificateSettings, certificateSettings, fiscalizationDate, cashier, fiscalStatus, currency)

            saveFiscalizationProcessUnknown(app, false)
            app.showToast(app.getString(R.string.fiscal_done))
            return true
        } catch (e: CRKException) {
            // CRKException carries the failed RequestResult; its message becomes the Sentry event
            // message so the server reply is recorded.
            saveFiscalizationProcessUnknown(app, false)
            CRKUtils::class.simpleName
            e.toString()
            e.message?.let { app.showToast(it) }

            // Log error to Sentry
            val event = SentryEvent(e)
            // Every failure path reports at WARNING level with the subject's JSON attached.
            event.level = SentryLevel.WARNING
            val requestMessage = Message()
            requestMessage.message = e.requestResult.message
            event.message = requestMessage
            event.setExtra("subject", subject.parseToJSON().toString())
            Sentry.captureEvent(event)

            return false
        } catch (e: MFPException) {
            CRKUtils::class.simpleName
            e.toString()
            e.message?.let { app.showToast(it) }

            // Log error to Sentry
            val event = SentryEvent(e)
            event.level = SentryLevel.WARNING
            event.setExtra("subject", subject.parseToJSON().toString())
            Sentry.captureEvent(event)

            return false
        } catch (e: Exception) {
            // Any other failure, including the firmware check and unexpected MFP statuses, clears
            // the flag.
            saveFiscalizationProcessUnknown(app, false)
            CRKUtils::class.simpleName
            e.toString()
            e.message?.let { app.showToast(it) }

            // Log error to Sentry
            val event = SentryEvent(e)
            event.level = SentryLevel.WARNING
            event.setExtra("subject", subject.parseToJSON().toString())
            Sentry.captureEvent(event)

            return false
        }
    }

    /** Executes cmd on demand
     * @param commandName Name of the command to be executed
     * @param deviceFiscalId Fiscal id of the device
     * @param app Application base context
     * @param appConfig Application configuration
     * @param certificateSettings Settings to use to access the server
     */
    suspend fun sendCommandOnDemand(commandName: String, deviceFiscalId: String, app: POSFiscalApp, appConfig: AppConfig, certificateSettings: CertificateSettings) {
        try {
            // Only KCS, KFD and CNF are handled; any other name does nothing. The KCS result is
            // discarded.
            when (commandName) {
                "KCS" -> getRepositoryKeys(app, certificateSettings, deviceFiscalId)
                "KFD" -> sendRepositoryKeys(app, certificateSettings, deviceFiscalId)
                "CNF" -> {
                    val status = checkFirmware(app, certificateSettings, deviceFiscalId, appConfig)
                    // Only network and server failures count as errors here; other non-Ok statuses
                    // finish without a throw.
                    if (status == FirmwareCheckStatus.NetworkFailure || status == FirmwareCheckStatus.ServerFailure) {
                        throw Exception(app.getString(2131952157))
                    }
                }
            }
        } catch (e: Exception) {
            CRKUtils::class.simpleName
            e.message
        }
    }

    /** Try to send all the not sent objects to the FISCAL SERVER
     * @param context Reference to the application
     * @param dbRepository Instance to use to access the database
     * @param shippmentType The shipment types that will be sent
     * @param certificateSettings Settings to use to access the server
     * @return true if everything was successfully sent
     */
    suspend fun sendNotSyncedObjects(context: POSFiscalApp, dbRepository: DBRepository, shippmentType: String, certificateSettings: CertificateSettings): Boolean {
        CRKUtils::class.simpleName

        // The schedule string picks the types that count; ShipmentType.PR among them switches on
        // the one-by-one receipt phase.
        val shipmentTypes = ShipmentType.translateScheduleToShipmentTypes(shippmentType)
        var result = true
        val receiptsSentSeparately = shipmentTypes.contains(ShipmentType.PR)

        if (receiptsSentSeparately) {
            //Send the receipts first, one by one
            var receipts = dbRepository.getJWSDataReceiptsToSync()
            // Receipts are sent individually. Once one fails, result && short-circuits, so the
            // rest of that list is skipped. For example, with receipts A, B and C where B fails,
            // only A is marked synced and the loop then ends.
            while (receipts.isNotEmpty()) {
                CRKUtils::class.simpleName
                receipts.size
                for (jwsData in receipts) {
                    CRKUtils::class.simpleName
                    jwsData.jpkNo
                    if (result && sendJWSDataOrder(context, dbRepository, jwsData).result) {
                        dbRepository.markSynced(jwsData)
                    } else {
                        result = false
                    }
                }
                // Re-queried until empty; termination depends on markSynced removing each sent
                // receipt from getJWSDataReceiptsToSync.
                receipts = if (result) dbRepository.getJWSDataReceiptsToSync() else listOf()
            }
        }

        //Send the remaining objects, leaving out the receipts when they were sent separately
        var remaining = dbRepository.getJWSDataToSync().let { all ->
            if (receiptsSentSeparately) all.filter { it.shipmentType != ShipmentType.PR } else all
        }
        // The grouped phase runs only if every receipt succeeded. Each pass sends the whole
        // remaining list as one payload, without batchForSending.
        while (remaining.isNotEmpty() && result) {
            CRKUtils::class.simpleName
            remaining.size
            // Standard mode, so syncRepositoryJWSDataObjects marks the objects synced on success,
            // and the next query returns fewer objects.
            result = sendJWSDataObjects(
                context,
                certificateSettings,
                dbRepository,
                shipmentTypes,
                CRKSendType.Standard,
                remaining
            )
            // An empty list after a failure ends the loop; the function then returns false.
            remaining = if (result) {
                dbRepository.getJWSDataToSync().let { all ->
                    if (receiptsSentSeparately) all.filter { it.shipmentType != ShipmentType.PR } else all
                }
            } else listOf()
        }

        return result
    }

    suspend fun sendObjectsOnDemand(
        context: POSFiscalApp,
        certificateSettings: CertificateSettings,
        dbRepository: DBRepository,
        shippmentType: String,
        fromJPKID: Long,
        toJPKID: Long
    ): Boolean {
        // Once false, this stays false and blocks every later batch, while PR orders are still all
        // attempted.
        var result = true

        // Get types that should be send (depends on JPK Schedule settings)
        val allShipmentTypes = ShipmentType.translateScheduleToShipmentTypes(shippmentType)

        // Get list of signed JWSData that should be send
        val jwsDataObjects = dbRepository.getJWSDataToSendOnDemand(fromJPKID, toJPKID)

        // First send PR orders
        if (allShipmentTypes.contains(ShipmentType.PR)) {
            // Each PR order is sent separately. A failure does not stop the other orders, but it
            // prevents every non-PR batch below. For example, 3 PR orders with one failure means
            // no batch is sent and the result is false.
            for (jwsData in jwsDataObjects.filter { it.shipmentType == ShipmentType.PR }) {
                val order = sendJWSDataOrder(context, dbRepository, jwsData)
                if (!order.result) result = false
            }
            //ShipmentALL Except PR
            for (jwsDataList in jwsDataObjects.filter { it.shipmentType != ShipmentType.PR }
                .batchForSending()) // list for json
            {
                // Empty batches are skipped, and the first failed batch stops the rest. OnDemand
                // mode leaves the sync state unchanged.
                if (jwsDataList.isNotEmpty() && result) {
                    result = sendJWSDataObjects(
                        context,
                        certificateSettings,
                        dbRepository,
                        allShipmentTypes,
                        CRKSendType.OnDemand,
                        jwsDataList
                    )
                }
            }
        } else {
            // Shipment ALL
            for (jwsDataList in jwsDataObjects.batchForSending()) // list for json
            {
                // Without PR in the schedule, PR objects in the range go out inside the batches
                // with everything else.
                if (jwsDataList.isNotEmpty() && result) {
                    result = sendJWSDataObjects(
                        context,
                        certificateSettings,
                        dbRepository,
                        allShipmentTypes,
                        CRKSendType.OnDemand,
                        jwsDataList
                    )
                }
            }
        }

        return result
    }

    // Sends the CRK KFD request for the repository keys
    internal suspend fun sendRepositoryKeys(
        app: POSFiscalApp,
        certificateSettings: CertificateSettings,
        deviceFiscalId: String
    ) {

        val cpdRepository = CPDRepository.getInstance(
            app = app,
            certificateSettings = certificateSettings,
            dbRepository = app.dbRepository,
            production = AppSettings.isCrkProduction(app.dbRepository)
        )

        // Called both from makeFiscal, right after KCS, and from sendCommandOnDemand for "KFD".
        val requestResult = cpdRepository.kfdAsync(deviceFiscalId).await()

        // A failure throws CRKException with the msg_crk_not_available text. Inside makeFiscal it
        // is caught and Sentry records the RequestResult message.
        if (!requestResult.result) {
            throw CRKException(
                requestResult,
                app.getString(R.string.msg_crk_not_available) + ": KFD, code: ${requestResult.responseCode}"
            )
        }

    }
}
