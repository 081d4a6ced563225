package com.galmelor.posfiscal.utils

import org.json.JSONArray
import org.json.JSONException

// Klasa Voivodeship zawiera nazwę i id województwa
data class Voivodeship(val name: String, val id: Int) {
    companion object {
        // Funkcja do parsowania danych z JSONArray
        @Throws(JSONException::class)
        fun parseData(array: JSONArray): List<Voivodeship> {
            val voivodeships: MutableList<Voivodeship> = mutableListOf()
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                // Entries keep array order. A missing "name" or "id", or a non-object entry,
                // throws JSONException, and no partial list is returned.
                voivodeships.add(Voivodeship(obj.getString("name"), obj.getInt("id")))
            }
            return voivodeships
        }
    }
}
