/*
 * Builds the JSON bodies of the device commands as strings. Each command builder makes a root
 * object whose commandId joins a three-letter command code, the device fiscal id and a formatted
 * date with dots. All builders except the FPD one also add a command object that holds an
 * attributes object. generateJWE instead wraps an already encrypted payload into one numbered
 * package. The object keeps no state, so the methods can be called in any order.
 */
package com.galmelor.posfiscal.utils.jwe

import com.galmelor.posfiscal.db.beans.config.AppConfig
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.utils.DateUtils
import org.json.JSONObject
import java.util.Date

object JSONUtils {

    /**
     * The id is stamped with the current date from DateUtils, so two calls for the same command
     * and device can give different ids.
     */
    fun generateCommandString(commandId: String, deviceFiscalId: String): String {
        return generateCommandString(commandId, deviceFiscalId, DateUtils.getCurrentDate())
    }

    /**
     * Example: code "FPD" and device "ABC" give "FPD.ABC." followed by DateUtils' text for the
     * date. No part is escaped, so a dot inside the device id adds another segment.
     */
    private fun generateCommandString(commandId: String, deviceFiscalId: String, date: Date): String {
        return "$commandId.${deviceFiscalId}.${DateUtils.dateToString(date)}"
    }

    /**
     * The result has the shape {"commandId":…, "command":{"attributes":{"reasonReadOnly":…,
     * "lastJPKId":…}}}. org.json does not keep key order, so receivers must not rely on the order
     * of keys.
     */
    fun generateEFLJson(deviceFiscalId: String, reasonReadOnly: Int, lastJpkId: Long): String {
        val rootObject = JSONObject()
        rootObject.put("commandId", generateCommandString("EFL", deviceFiscalId))

        val commandObject = JSONObject()
        val attributesObject = JSONObject()
        attributesObject.put("reasonReadOnly", reasonReadOnly)
        attributesObject.put("lastJPKId", lastJpkId)
        commandObject.put("attributes", attributesObject)

        rootObject.put("command", commandObject)

        return rootObject.toString()
    }

    /**
     * FPD has no command object, so the commandId is the whole body.
     */
    fun generateFPDJson(deviceFiscalId: String): String {
        val rootObject = JSONObject()
        rootObject.put("commandId", generateCommandString("FPD", deviceFiscalId))
        return rootObject.toString()
    }

    /**
     * isLast is sent as the integer 1 or 0, not as a JSON boolean. packageNr and commandId are
     * copied as given, so the caller chooses both the numbering and the id.
     */
    fun generateJWE(commandId: String, encryptedData: String, packageNr: Int, isLast: Boolean): String {
        val rootObject = JSONObject()
        rootObject.put("commandId", commandId)
        rootObject.put("packageNr", packageNr)
        rootObject.put("isLast", if (isLast) 1 else 0)
        rootObject.put("encryptedData", encryptedData)

        return rootObject.toString()
    }

    /**
     * Both certificate strings from CertificateSettings are sent as text inside attributes, one
     * under the TLS key and one under the encryption key.
     */
    fun generateKFDJson(deviceFiscalId: String, certificateSettings: CertificateSettings): String {
        val rootObject = JSONObject()
        rootObject.put("commandId", generateCommandString("KFD", deviceFiscalId))

        val commandObject = JSONObject()
        val attributesObject = JSONObject()
        attributesObject.put("digitalCertificateCashRegisterTLS", certificateSettings.publicKeyTLSString)
        attributesObject.put("digitalCertificateCashRegisterEncrypt", certificateSettings.publicKeyDataString)

        commandObject.put("attributes", attributesObject)

        rootObject.put("command", commandObject)

        return rootObject.toString()
    }

    /**
     * Unlike the other builders, the commandId date here is fiscalizationDate rather than the
     * current time. The device fiscal id is also sent as cashRegisterSN, and cashRegisterNr and
     * monterId are fixed values.
     */
    fun generateMFPJson(deviceFiscalId: String, taxPayerId: String, fiscalizationDate: Date): String {
        val rootObject = JSONObject()
        rootObject.put("commandId", generateCommandString("MFP", deviceFiscalId, fiscalizationDate))

        val commandObject = JSONObject()
        val attributesObject = JSONObject()
        attributesObject.put("cashRegisterSN", deviceFiscalId)
        attributesObject.put("cashRegisterNr", "")
        attributesObject.put("taxpayerId", taxPayerId)
        attributesObject.put("monterId", "KW123")
        commandObject.put("attributes", attributesObject)

        rootObject.put("command", commandObject)

        return rootObject.toString()
    }

    /**
     * This has the same layout as generateTTTJson; only typ differs, "DEL" here against "CNF_INS"
     * there. Any change to the firmware fields must be made in both.
     */
    fun generateTTTDelJson(deviceFiscalId: String, appConfig: AppConfig): String {
        val rootObject = JSONObject()
        rootObject.put("commandId", generateCommandString("TTT", deviceFiscalId))
        val commandObject = JSONObject()
        val attributesObject = JSONObject()
        attributesObject.put("typ", "DEL")
        attributesObject.put("firmwareMetadata", appConfig.firmwareMetadata)
        attributesObject.put("firmwareChecksum", appConfig.firmwareChecksum)

        commandObject.put("attributes", attributesObject)

        rootObject.put("command", commandObject)

        return rootObject.toString()
    }

    fun generateTTTJson(deviceFiscalId: String, appConfig: AppConfig): String {
        val rootObject = JSONObject()
        rootObject.put("commandId", generateCommandString("TTT", deviceFiscalId))
        val commandObject = JSONObject()
        val attributesObject = JSONObject()
        attributesObject.put("typ", "CNF_INS")
        attributesObject.put("firmwareMetadata", appConfig.firmwareMetadata)
        attributesObject.put("firmwareChecksum", appConfig.firmwareChecksum)

        commandObject.put("attributes", attributesObject)

        rootObject.put("command", commandObject)

        return rootObject.toString()
    }

}
