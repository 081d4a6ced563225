/*
 * Wraps calls to the fiscal back end made through POSfiscalRepository and turns their responses
 * into local state and simple result types. Each public method builds a fresh POSfiscalRepository
 * over the DBRepository and awaits one async call. It then checks the response's result flag and
 * the type of its extraObject, and either writes to the database or preferences or maps the
 * outcome to FormResponse, CodeResponse, CertResponse, AppStatus or a Boolean. checkStatus falls
 * back to registerDevice when no token is stored or when the check fails for a config that is not
 * fiscal or read-only, and that path saves the bearer token the other calls are given. Encrypted
 * payloads from getCerts, refreshCerts and getConfig pass through decodeEncryptedMessage, which
 * needs the local certificate.
 */
package com.galmelor.posfiscal.utils.repository

import logging.logException

import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.config.AppStatus
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.FormStatus
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.db.beans.config.RegistrationForm
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.models.ApplicationExpiry
import com.galmelor.posfiscal.models.events.InternalApiIntervalEvent
import com.galmelor.posfiscal.service.POSfiscalRepository
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.certs.CertUtils
import com.galmelor.posfiscal.utils.exceptions.CRKException
import com.galmelor.posfiscal.utils.extensions.savePreferencesValue
import com.galmelor.posfiscal.utils.extensions.normalize
import com.galmelor.posfiscal.utils.extensions.round
import com.galmelor.posfiscal.utils.jwe.AESUtils
import com.galmelor.posfiscal.utils.jwe.Base64Utils
import com.galmelor.posfiscal.utils.jwe.RSAUtils

import java.security.interfaces.RSAPublicKey
import java.util.ArrayList
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no fields, so calls share state only through the database, the preferences and the app
 * object passed in.
 */
object RepositoryUtils {

    /**
     * Builds a new Item with a random UUID and the current date. It stores the tax's id rather
     * than the Tax itself, and the name is passed twice: once as given and once normalized.
     */
    private fun createItem(
        productName: String, price: Double,
        tax: Tax, productType: ProductType, sku: String?, barcode: String?
    ): Item {
        return Item(
            UUID.randomUUID(),
            DateUtils.currentDate,
            productName,
            tax.id,
            productType,
            price,
            sku,
            barcode,
            productName.normalize()
        )
    }

    /** Encrypts the DB password with the local certificate's public key and returns it Base64-encoded, or "" without a certificate. */
    private suspend fun getEncodedDBPassword(app: POSFiscalApp): String {
        val fiscalConfig = app.dbRepository.getFiscalConfig()
        val certificate = fiscalConfig.getLocalCert(app)
        return if (certificate != null) {
            // The cast assumes an RSA key; a certificate holding another key type makes it throw
            // ClassCastException.
            val key = certificate.publicKey as RSAPublicKey
            val password = CertUtils.getPassword(app)

            val encrypted = RSAUtils.encryptRSA(password, key)
            Base64Utils.encodeFromBase64Array(encrypted)
        } else {
            ""
        }
    }

    /**
     * Registers the device using the stored app config. On success it persists the bearer token,
     * device id, status and, when present, the certificate, then returns the parsed status. A
     * failed call or a payload that is not a JSONObject writes nothing and returns Fresh.
     */
    private suspend fun registerDevice(app: POSFiscalApp): AppStatus {
        val config = app.dbRepository.getAppConfig()
        val response = POSfiscalRepository(app.dbRepository).registerDeviceAsync(config).await()

        if (response.result && response.extraObject is JSONObject) {
            val appStatus = response.extraObject as JSONObject

            // getString throws JSONException for a missing key, and the writes happen between
            // reads, so a missing status key aborts after the token and device number are already
            // saved.
            val bearerToken = appStatus.getString("bearer_token")
            val deviceId = appStatus.getString("id_number")

            app.dbRepository.updateFiscalConfigTokenAndDeviceNumber(bearerToken, deviceId)

            val status = appStatus.getString("status")
            val currentStatus = AppStatus.parseAppStatus(status)
            app.dbRepository.updateFiscalConfigAppStatus(currentStatus)

            if (appStatus.has("cert")) {
                val cert = appStatus.getString("cert")
                app.dbRepository.updateFiscalConfigCert(cert)
            }

            // The same id_number is saved a second time under the nrKasy preference.
            val nrKasy = appStatus.getString("id_number")
            app.savePreferencesValue("nrKasy", nrKasy)
            return currentStatus
        }
        return AppStatus.Fresh
    }

    /**
     * Mirrors the expiry into preferences. A null activeUntil removes any stored date instead of
     * keeping an old one, and blocked switches the Blocked key between the value force and absent.
     */
    private suspend fun storeApplicationExpiry(expiry: ApplicationExpiry, dbRepository: DBRepository) {
        val activeUntil = expiry.activeUntil
        if (activeUntil != null) {
            Preferences.saveDate(dbRepository, PreferencesKey.AppExpiryDate, activeUntil)
        } else {
            Preferences.removePreference(dbRepository, PreferencesKey.AppExpiryDate)
        }

        if (expiry.blocked) {
            Preferences.saveValue(dbRepository, PreferencesKey.Blocked, "force")
        } else {
            Preferences.removePreference(dbRepository, PreferencesKey.Blocked)
        }
    }

    /**
     * Checks one downloaded item field by field and throws IllegalArgumentException with a short
     * reason at the first problem. The barcode and sku keys must be present, but their values may
     * be null.
     */
    @Throws(IllegalArgumentException::class)
    private fun validateAndCreateItem(itemObject: JSONObject, taxes: List<Tax>): Item {
        if (!itemObject.has("name") || itemObject.isNull("name")) throw IllegalArgumentException("No name")
        val name = itemObject.getString("name").trim()
        // Length is measured after trimming, so "  ab  " passes as "ab" and a name made only of
        // spaces fails as empty.
        if (name.isEmpty() || name.length > 80) throw IllegalArgumentException("Name wrong size")

        if (!itemObject.has("barcode")) throw IllegalArgumentException("No barcode")
        val barcode = if (itemObject.isNull("barcode")) null else itemObject.getString("barcode")

        if (!itemObject.has("price") || itemObject.isNull("price")) throw IllegalArgumentException("No price")
        // The value is rounded before the positivity check, so a price that round() turns into
        // zero is rejected just like a negative one.
        val price = itemObject.getDouble("price").round()
        if (price <= 0) throw IllegalArgumentException("Wrong price")

        if (!itemObject.has("sku")) throw IllegalArgumentException("No sku")
        val sku = if (itemObject.isNull("sku")) null else itemObject.getString("sku")

        if (!itemObject.has("taxCode") || itemObject.isNull("taxCode")) throw IllegalArgumentException("No taxCode")
        val taxCode = itemObject.getString("taxCode")
        // Only codes A to G pass this check. The matching Tax must also exist in the list,
        // otherwise the !! throws NullPointerException rather than IllegalArgumentException.
        if (!listOf("A", "B", "C", "D", "E", "F", "G").contains(taxCode)) throw IllegalArgumentException("Wrong taxCode")
        val tax = taxes.firstOrNull { it.code == taxCode }!!

        if (!itemObject.has("productType") || itemObject.isNull("productType")) throw IllegalArgumentException("No productType")
        val productTypeString = itemObject.getString("productType")
        if (!listOf("Product", "ReturnablePackaging").contains(productTypeString)) throw IllegalArgumentException("Wrong productType")
        val productType = ProductType.valueOf(productTypeString)

        return createItem(
            productName = name,
            price = price,
            tax = tax,
            productType = productType,
            sku = sku,
            barcode = barcode
        )
    }

    /**
     * When the service reports failure, throws CRKException carrying the response and a localized
     * message naming the call and its response code; success returns nothing.
     */
    @Throws(CRKException::class)
    suspend fun cancelFiscalization(app: POSFiscalApp, token: String) {
        val response = POSfiscalRepository(app.dbRepository).cancelFiscalizationAsync(token).await()
        if (!response.result)
            throw CRKException(
                response,
                app.getString(R.string.keyErrorService) + ": CancelFiscalization, code: ${response.responseCode}",
            )
    }

    /**
     * Pending maps to Waiting, Rejected to Rejected, Canceled to Unknown, and Accepted to Ready
     * with a parsed Subject. Anything other than a successful JSONObject gives Unknown when
     * responseCode is above zero and Error otherwise; for example, a failure with code 500 gives
     * Unknown and one with code 0 gives Error.
     */
    suspend fun checkForm(token: String, dbRepository: DBRepository): FormResponse {
        val response = POSfiscalRepository(dbRepository).checkFormAsync(token).await()

        val extraObject = response.extraObject
        if (response.result && extraObject is JSONObject) {
            val statusString = extraObject.getString("status")
            val status = FormStatus.parseStatus(statusString)
            return when (status) {
                FormStatus.Pending -> FormResponse.Waiting
                FormStatus.Rejected -> FormResponse.Rejected
                FormStatus.Canceled -> FormResponse.Unknown
                FormStatus.Accepted -> {
                    // The fixed UUID selects a stored subject that is handed to
                    // Subject.parseFromJSON together with the payload.
                    val defaultSubjectUUID = UUID.fromString("ae3ac74a-3c94-433d-aa4e-d655686d673c")
                    val defaultSubject = dbRepository.getTestSubject(defaultSubjectUUID)

                    val subject = Subject.parseFromJSON(extraObject, defaultSubject)
                    FormResponse.Ready(subject)
                }
            }
        } else if (response.responseCode > 0) {
            return FormResponse.Unknown
        }
        return FormResponse.Error
    }

    suspend fun checkStatus(app: POSFiscalApp): AppStatus {
        val fiscalConfig = app.dbRepository.getFiscalConfig()

        val token = fiscalConfig.token
        // Without a token there is nothing to check with, so the method returns whatever
        // registration yields.
        if (token == null) {
            return registerDevice(app)
        }

        val response = POSfiscalRepository(app.dbRepository).checkDeviceAsync(token).await()

        // A failed check keeps the stored status for a fiscal or read-only config and retries
        // registration for any other config.
        if (!response.result) {
            return if (fiscalConfig.isFiscalOrReadOnly) {
                // Fiscalized customer
                fiscalConfig.status
            } else {
                registerDevice(app)
            }
        }

        val extraObject = response.extraObject
        // Status response
        if (extraObject is JSONObject) {
            // Expiry is stored before the status is parsed, so it is saved even when a missing
            // status key makes getString throw.
            val expiry = ApplicationExpiry.map(extraObject)
            storeApplicationExpiry(expiry, app.dbRepository)
            val newStatus = AppStatus.parseAppStatus(extraObject.getString("status"))

            // A Fiscalized report is never written here. If the stored status is Ready, Ready is
            // returned; otherwise Fiscalized is returned unsaved. Every other status is saved and
            // then returned.
            if (newStatus == AppStatus.Fiscalized) {
                if (fiscalConfig.status == AppStatus.Ready) {
                    // Don't change status
                    return AppStatus.Ready
                }
            } else {
                app.dbRepository.updateFiscalConfigAppStatus(newStatus)
            }
            return newStatus
        }

        // A successful check whose payload is not a JSONObject returns Fresh without touching the
        // database.
        return AppStatus.Fresh
    }

    @Throws(CRKException::class)
    suspend fun confirmFiscalization(app: POSFiscalApp, recordNo: String, token: String) {
        val repository = POSfiscalRepository(app.dbRepository)
        val data = getEncodedDBPassword(app)
        val response = repository.confirmFiscalizationAsync(recordNo, token, data).await()
        if (response.result) {
            val any = response.extraObject
            if (any is String) {
                app.dbRepository.updateFiscalConfigDataToken(any)
            }
        } else {
            throw CRKException(
                response,
                app.getString(R.string.keyErrorService) + ": ConfirmFiscalization, code: ${response.responseCode}",
            )
        }
    }

    /**
     * Any success gives Success. Failures map 404 to NotFound, 422 to WrongCode, 429 to
     * TooManyRequest and every other code to Error.
     */
    suspend fun confirmSMS(token: String, code: String, ownerPin: String, dbRepository: DBRepository): CodeResponse {
        val response = POSfiscalRepository(dbRepository).confirmSMSAsync(token, code, ownerPin).await()
        return if (response.result) {
            CodeResponse.Success
        } else {
            when (response.responseCode) {
                404 -> CodeResponse.NotFound
                422 -> CodeResponse.WrongCode
                429 -> CodeResponse.TooManyRequest
                else -> CodeResponse.Error
            }
        }
    }

    /**
     * Returns null when any of the three encrypted fields is absent or no local certificate
     * exists, and callers then treat the object as a plain response. Otherwise the AES key and IV
     * are each Base64-decoded and RSA-decrypted with the certificate's public key, then used to
     * decrypt the Base64 message into JSON text. Decoding, decryption and JSON errors are not
     * caught here.
     */
    suspend fun decodeEncryptedMessage(extraObject: JSONObject, app: POSFiscalApp): JSONObject? {
        return if (extraObject.has("encrypted_message") && extraObject.has("encrypted_iv") && extraObject.has("encrypted_key")) {
            val fiscalConfig = app.dbRepository.getFiscalConfig()

            // Decrypt data using our certificate
            val certificate = fiscalConfig.getLocalCert(app)
            if (certificate == null) {
                null
            } else {
                val key = certificate.publicKey as RSAPublicKey
                val keyByte = RSAUtils.decryptRSA(Base64Utils.decodeFromBase64Array(extraObject.getString("encrypted_key")), key)
                val ivByte = RSAUtils.decryptRSA(Base64Utils.decodeFromBase64Array(extraObject.getString("encrypted_iv")), key)

                val jsonString = AESUtils.decodeAES(Base64Utils.decodeFromBase64Array(extraObject.getString("encrypted_message")), keyByte, ivByte)
                JSONObject(jsonString)
            }
        } else {
            null
        }
    }

    @Throws(CRKException::class)
    suspend fun getCerts(app: POSFiscalApp, fiscalIdentifier: String): CertResponse {
        val dbRepository = app.dbRepository
        val response = POSfiscalRepository(dbRepository).getCertsAsync(fiscalIdentifier).await()

        val extraObject = response.extraObject
        return if (response.result && extraObject is JSONObject) {
            // Decrypt the response if it is encrypted
            val decodedObject = decodeEncryptedMessage(extraObject, app)
            if (decodedObject != null) {
                val settings = CertificateSettings.parseFromJSON(decodedObject)
                val serialNumber = decodedObject.getString("serial_number")
                CertResponse(serialNumber, settings)
            } else {        // Plain response
                val settings = CertificateSettings.parseFromJSON(extraObject)
                val serialNumber = extraObject.getString("serial_number")
                CertResponse(serialNumber, settings)
            }
        } else {
            throw CRKException(
                response,
                app.getString(R.string.keyErrorService) + ": FiscalCerts, code: ${response.responseCode}",
            )
        }
    }

    /**
     * @return true if device was configured and all config settings was loaded
     */
    suspend fun getConfig(app: POSFiscalApp, token: String): Boolean {
        // A JSONObject payload is decrypted when possible and applied as the config, while a
        // String payload is applied as an empty JSONObject. Only these two cases post
        // InternalApiIntervalEvent and return true; a failed call or any other payload type
        // returns false.
        val response = POSfiscalRepository(app.dbRepository).getConfigAsync(token).await()
        if (response.result) {
            val any = response.extraObject

            if (any is JSONObject) {
                // Decrypt the response if it is encrypted
                val decodedObject = decodeEncryptedMessage(any, app)
                if (decodedObject != null) {
                    AppSettings.updateConfig(app.dbRepository, decodedObject, app)
                } else {
                    AppSettings.updateConfig(app.dbRepository, any, app)
                }
            } else if (any is String) {
                AppSettings.updateConfig(app.dbRepository, JSONObject(), app)
            }
            // A new config may change the data API send interval, so the backup is rescheduled.
            if (any is JSONObject || any is String) {
                EventBus.getDefault().post(InternalApiIntervalEvent())
                return true
            }
        }
        return false
    }

    /**
     * @return true if device was configured and all items was downloadad
     */
    suspend fun getItems(app: POSFiscalApp, token: String): Boolean {
        // Returns false for a failed call or a payload that is not a JSONArray. Every item is
        // inserted under the current cashier.
        val response = POSfiscalRepository(app.dbRepository).fetchItemsAsync(token).await()

        if (response.result) {
            val extraObject = response.extraObject

            if (extraObject is JSONArray) {
                // Without a current cashier the method returns false before any item is parsed.
                val user = CurrentCashier.currentCashier ?: return false
                val items = ArrayList<Item>()
                // One try covers the whole parse loop, so the first invalid item ends parsing.
                // Items parsed before it are still inserted and the method still returns true; for
                // example, if item 3 of 10 fails, items 1 and 2 are saved.
                try {
                    val taxes = app.dbRepository.getAllTaxes()
                    for (i in 0 until extraObject.length()) {
                        val itemObject = extraObject.getJSONObject(i)
                        items.add(validateAndCreateItem(itemObject, taxes))
                    }
                } catch (ex: Exception) {
                    String.logException(this::class.java, ex)
                }

                for (item in items) {
                    // Each insert has its own try, so a failed insert is logged and the remaining
                    // items are still inserted.
                    try {
                        app.dbRepository.insertItem(item, user)
                    } catch (ex: Exception) {
                        String.logException(this::class.java, ex)
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Returns only the response's result flag; the response code and payload are discarded.
     */
    suspend fun patchForm(token: String, subject: Subject, dbRepository: DBRepository): Boolean {
        val response = POSfiscalRepository(dbRepository).patchFormAsync(subject, token).await()
        return response.result
    }

    /**
     * Uses the same decryption, parsing and error handling as getCerts, but through
     * refreshCertsAsync. Its CRKException message also names FiscalCerts.
     */
    @Throws(CRKException::class)
    suspend fun refreshCerts(app: POSFiscalApp, fiscalIdentifier: String): CertResponse {
        // Request the data once again
        val dbRepository = app.dbRepository
        val response = POSfiscalRepository(dbRepository).refreshCertsAsync(fiscalIdentifier).await()

        val extraObject = response.extraObject
        return if (response.result && extraObject is JSONObject) {
            // Decrypt the response if it is encrypted
            val decodedObject = decodeEncryptedMessage(extraObject, app)
            if (decodedObject != null) {
                val settings = CertificateSettings.parseFromJSON(decodedObject)
                val serialNumber = decodedObject.getString("serial_number")
                CertResponse(serialNumber, settings)
            } else {        // Plain response
                val settings = CertificateSettings.parseFromJSON(extraObject)
                val serialNumber = extraObject.getString("serial_number")
                CertResponse(serialNumber, settings)
            }
        } else {
            throw CRKException(
                response,
                app.getString(R.string.keyErrorService) + ": FiscalCerts, code: ${response.responseCode}",
            )
        }
    }

    /**
     * Uses the same mapping as confirmSMS: success gives Success, and 404, 422 and 429 map to
     * NotFound, WrongCode and TooManyRequest, with Error for any other code.
     */
    suspend fun requestSMS(token: String, dbRepository: DBRepository): CodeResponse {
        val response = POSfiscalRepository(dbRepository).requestSMSAsync(token).await()
        return if (response.result) {
            CodeResponse.Success
        } else {
            when (response.responseCode) {
                404 -> CodeResponse.NotFound
                422 -> CodeResponse.WrongCode
                429 -> CodeResponse.TooManyRequest
                else -> CodeResponse.Error
            }
        }
    }

    /**
     * Like patchForm, reports only the result flag, here for registerFormAsync.
     */
    suspend fun sendForm(token: String, subject: Subject, dbRepository: DBRepository): Boolean {
        val response = POSfiscalRepository(dbRepository).registerFormAsync(subject, token).await()
        return response.result
    }

    /**
     * The three consent flags are passed through unchanged alongside the form and token; only the
     * result flag comes back.
     */
    suspend fun sendRegistrationForm(token: String, registrationForm: RegistrationForm, dbRepository: DBRepository, termsAndConditions: Boolean, phoneContact: Boolean, emailContact: Boolean): Boolean {
        val response = POSfiscalRepository(dbRepository).registerRegistrationFormAsync(registrationForm, token,
            termsAndConditions, phoneContact, emailContact).await()
        return response.result
    }

    /**
     * Sends the location id, phone and terms flag with the token instead of a full
     * RegistrationForm, and returns only the result flag.
     */
    suspend fun sendRegistrationFormForCurrentCustomer(token: String, locationId: String,
                                                       phone: String, dbRepository: DBRepository, termsAndConditions: Boolean): Boolean {
        val response = POSfiscalRepository(dbRepository).registerRegistrationFormForCurrentCustomerAsync(locationId, phone,
            token, termsAndConditions).await()
        return response.result
    }
}
