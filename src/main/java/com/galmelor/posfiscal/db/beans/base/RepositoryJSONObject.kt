/*
 * Contract for beans serialized to JSON; both members may throw JSONException, and the JWE object
 * may be null.
 */
package com.galmelor.posfiscal.db.beans.base

import com.galmelor.posfiscal.utils.crk.ShipmentType
import org.json.JSONException
import org.json.JSONObject

interface RepositoryJSONObject {
    @get:Throws(JSONException::class)
    val dataObject: JSONObject
    @Throws(JSONException::class)
    fun getJWEObject(shipmentTypes: Set<ShipmentType>): JSONObject?
}
