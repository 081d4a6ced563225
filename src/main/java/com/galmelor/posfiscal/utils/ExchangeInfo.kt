/*
 * Holds whether exchange is enabled, its currency and rate, and converts these to and from a
 * JSONObject with matching keys.
 */
package com.galmelor.posfiscal.utils

import com.galmelor.posfiscal.db.beans.config.Currency

import org.json.JSONObject

data class ExchangeInfo(
	val enabled: Boolean,
	val currency: Currency,
	val currencyRate: Double,
){
	fun toJson(): JSONObject = JSONObject()
		.put("enabled", enabled)
		.put("currency", currency.name)
		.put("currencyRate", currencyRate)
	
	companion object{
		// Throws if a key is missing or the stored name matches no Currency constant.
		fun fromJson(json: JSONObject): ExchangeInfo = ExchangeInfo(
			json.getBoolean("enabled"),
			Currency.valueOf(json.getString("currency")),
			json.getDouble("currencyRate")
		)
		
		fun getDefaultValue(): ExchangeInfo = ExchangeInfo(false, Currency.EUR, 1.0)
	}
}
