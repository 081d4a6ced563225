/*
 * Holds two currencies with their rates in mutable properties and round-trips them through a
 * JSONObject that uses the property names as keys.
 */
package com.galmelor.posfiscal.utils

import com.galmelor.posfiscal.db.beans.config.Currency

import org.json.JSONObject

data class ForeignCurrency(
	var currency1: Currency,
	var currency1Rate: Double,
	var currency2: Currency,
	var currency2Rate: Double,
){
	fun toJson(): JSONObject = JSONObject()
		.put("currency1", currency1.name)
		.put("currency1Rate", currency1Rate)
		.put("currency2", currency2.name)
		.put("currency2Rate", currency2Rate)
	
	companion object{
		// Throws JSONException on a missing key and IllegalArgumentException when a stored name
		// matches no Currency constant.
		fun fromJson(json: JSONObject): ForeignCurrency = ForeignCurrency(
			Currency.valueOf(json.getString("currency1")),
			json.getDouble("currency1Rate"),
			Currency.valueOf(json.getString("currency2")),
			json.getDouble("currency2Rate")
		)
		
		fun getDefaultValue(): ForeignCurrency = ForeignCurrency(Currency.EUR, 1.0, Currency.USD, 1.0)
	}
}
