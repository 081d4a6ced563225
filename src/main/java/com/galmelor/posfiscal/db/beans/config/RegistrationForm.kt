/*
 * Holds the four registration fields and turns them into the JSON object sent to the device API,
 * whose keys use snake_case names.
 */
package com.galmelor.posfiscal.db.beans.config

import org.json.JSONObject

/**
 * The new-customer registration form sent to the device API's registration_form endpoint.
 */
data class RegistrationForm(
    val taxPayerId: String,
    val email: String,
    val phone: String,
    val invitationCode: String
) {
    /**
     * Keys differ from the property names: taxPayerId goes out as tax_id_number and phone as
     * phone_number.
     */
    fun parseToJSON(): JSONObject = JSONObject().apply {
        put("tax_id_number", taxPayerId)
        put("email", email)
        put("phone_number", phone)
        put("invitation_code", invitationCode)
    }

    companion object {
        fun createRegistrationForm(taxPayerId: String, email: String, phone: String, invitationCode: String) =
            RegistrationForm(taxPayerId, email, phone, invitationCode)
    }
}
