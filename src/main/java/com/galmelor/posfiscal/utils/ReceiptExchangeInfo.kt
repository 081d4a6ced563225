/*
 * Holds a value with its currency and rate and maps it to and from a JSON object with the keys
 * wart, waluta and kurs.
 */
package com.galmelor.posfiscal.utils

import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.utils.extensions.roundCurrency
import org.json.JSONArray
import org.json.JSONObject

data class ReceiptExchangeInfo(val value : Long, val currency: Currency, val currencyRate : Double){
    companion object{
        /**
         * Throws if a key is missing or waluta is not a Currency constant name.
         */
        fun fromJson(json : JSONObject): ReceiptExchangeInfo {
            val value = json.getLong("wart")
            val currency = Currency.valueOf(json.getString("waluta"))
            val currencyRate = json.getDouble("kurs")
            return ReceiptExchangeInfo(value,currency,currencyRate)
        }

        /**
         * Reads only the first array element and returns null for an empty array.
         */
        fun fromJWE(jsonArray : JSONArray): ReceiptExchangeInfo? {
            if(jsonArray.length()>0) {
                var jo = jsonArray.getJSONObject(0)
                val value = jo.getLong("wart")
                val currency = Currency.valueOf(jo.getString("waluta"))
                val currencyRate = jo.getDouble("kurs")
                return ReceiptExchangeInfo(value, currency, currencyRate)
            }
            return null
        }
    }
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("wart",value)
            put("waluta",currency.name)
            // The rate is written rounded, so reading it back may not give the exact original.
            put("kurs",currencyRate.roundCurrency())
        }
    }
}
