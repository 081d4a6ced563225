/*
 * Shared JSON builders for the JPK cash-register documents: the batch envelope built by
 * createJWEFromJWSData, plus the subject, address and JPKID pieces that JPKReceiptUtils reuses.
 * createJWEFromJWSData combines a header stamped with the current date and the send type, the
 * subject block and each non-empty object from the JWSData list under "JPK", then returns the
 * result serialized as a string.
 */
package com.galmelor.posfiscal.utils.jwe

import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.crk.CRKSendType
import com.galmelor.posfiscal.utils.crk.ShipmentType

import org.json.JSONArray
import org.json.JSONObject

import java.util.Date
import java.util.Locale

object JPKUtils {

    /*
        ================
        === CREATION ===
        ================
     */
    
    // Create simple header for CRK
    private fun createSimpleHeaderJSON(receiptDate: Date, crkSendType: CRKSendType) = JSONObject().apply {

        // This batch header uses a different version string from the receipt header and adds the
        // send type, converted by toCRKValue.
        put("wersja", "JPK_KASA_v2-0")
        put("dataJPK", DateUtils.dateToString(receiptDate))
        put("wysylka", crkSendType.toCRKValue())
    }

    // Create JWE object from list of JWEObjects
    fun createJWEFromJWSData(objectsToSend: List<JWSData>,
                             jpkSettings: JPKSettings,
                             subject: Subject,
                             crkSendType: CRKSendType,
                             shipmentTypes: Set<ShipmentType>): String {
        // Create final
        val finalJPKObject = JSONObject()
        val document = JSONObject()

        // The header date is the current date at build time, not the date of any receipt being
        // sent.
        document.put("naglowek", createSimpleHeaderJSON(DateUtils.currentDate, crkSendType))
        document.put("podmiot1", createSubjectJSON(jpkSettings, subject))

        val array: JSONArray = JSONArray()
        // Each JWSData is rendered with the same shipmentTypes, and results of length zero are
        // skipped, so the content array can end up empty.
        objectsToSend.map {
            it.getJWEObject(shipmentTypes)
        }.forEach {
            if (it.length() > 0) array.put(it)
        }
        document.put("content", array)

        finalJPKObject.put("JPK", document)
        val result = finalJPKObject.toString()

        return result
    }

    // Create subject JSON object
    fun createSubjectJSON(jpkSettings: JPKSettings, subject: Subject): JSONObject {
        val subjectObject = JSONObject()
        subjectObject.put("nazwaPod", subject.name)
        // deviceFiscalId fills both nrFabr and nrUnik.
        subjectObject.put("nrFabr", jpkSettings.deviceFiscalId)
        subjectObject.put("NIP", jpkSettings.taxPayerId)
        subjectObject.put("nrUnik", jpkSettings.deviceFiscalId)
        subjectObject.put("nrEwid", jpkSettings.cashRegisterNo)
        subjectObject.put("adresPod", getAddressJson(subject))

        return subjectObject
    }

    /**
     * A fixed "001" prefix is followed by jpkNo zero-padded to 15 digits. For example, 42 gives
     * "001000000000000042"; a jpkNo longer than 15 digits makes the result longer than 18.
     */
    fun generateJPKID(jpkNo: Long) = String.format(Locale.US, "%03d", 1) + String.format(Locale.US, "%015d", jpkNo)

    // Get address JSON object
    fun getAddressJson(subject: Subject): JSONObject {
        val address = JSONObject()
        address.put("kodPoczt", subject.postCode)
        address.put("miejsc", subject.city)

        // Post code and city are always written, while street, apartment, post office and building
        // number are written only when not blank.
        if (subject.street.isNotBlank()) {
            address.put("ulica", subject.street)
        }

        if (subject.apartmentNumber.isNotBlank()) {
            address.put("nrLok", subject.apartmentNumber)
        }

        if (subject.postOffice.isNotBlank()) {
            address.put("poczta", subject.postOffice)
        }

        if (subject.buildingNumber.isNotBlank()) {
            address.put("nrDomu", subject.buildingNumber)
        }

        return address
    }

}
