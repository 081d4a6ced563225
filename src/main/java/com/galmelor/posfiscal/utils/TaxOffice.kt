/*
 * Turns a JSON array into a list of TaxOffice records, one per element, by reading each element's
 * name, code and voivodeship_id; a missing key or mistyped value throws JSONException, so no
 * partial list is returned.
 */
package com.galmelor.posfiscal.utils

import org.json.JSONArray
import org.json.JSONException

// Klasa TaxOffice zawiera nazwę, kod urzędu skarbowego i id województwa
data class TaxOffice(val name: String, val code: String, val voivodeshipId: Int) {
    companion object {
        // Funkcja do parsowania danych z JSONArray
        @Throws(JSONException::class)
        fun parseData(array: JSONArray): List<TaxOffice> {
            val taxOffices: MutableList<TaxOffice> = mutableListOf()
            // An empty array yields an empty list, and the list keeps the array's order.
            for (i in 0 until array.length()) {
                // This throws if an element is not a JSON object.
                val obj = array.getJSONObject(i)
                taxOffices.add(
                    TaxOffice(
                        name = obj.getString("name"),
                        code = obj.getString("code"),
                        voivodeshipId = obj.getInt("voivodeship_id")
                    )
                )
            }
            return taxOffices
        }
    }
}
