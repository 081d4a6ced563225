/*
 * Builds the tax table for the codes A to G. toList creates fresh hard-coded defaults, and
 * getConfiguredTax lays the TaxRates preference, a JSON array of objects with "id" and "wart",
 * over a fresh copy of them. When the preference is present and parses, every code starts
 * undefined at rate 0 and only the codes listed in the array are switched on. When the preference
 * is absent or not a String, or parsing throws, the plain defaults are returned instead.
 */
package com.galmelor.posfiscal.utils.mock

import android.util.Log
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import org.json.JSONArray
import java.util.UUID

// Default tax rates for the supported tax codes A to G
class DefaultTaxes {
    suspend fun getConfiguredTax(dbRepository: DBRepository): List<Tax> {
        try {
            (Preferences.getValue(dbRepository,PreferencesKey.TaxRates) as? String)?.let { pref->
                val taxesList = toList()
                val taxArray = JSONArray(pref)

                // Resetting first means any code missing from the JSON ends up undefined: an array
                // holding only A and B leaves C to G with defined false and rate 0.
                taxesList.forEach{
                    it.defined = false
                    it.free = false
                    it.rate = 0
                }


                // A later entry with the same id overwrites an earlier one, because each entry
                // rewrites the same Tax object.
                for(index in 0 until taxArray.length()){
                    val singleTax = taxArray.getJSONObject(index)
                    val code = singleTax.getString("id")
                    // Unknown ids are skipped, and first below cannot fail because
                    // supportedTaxCodes lists exactly the codes that toList builds.
                    if (supportedTaxCodes.contains(code)){
                        val currTax = taxesList.first { it.code == code }
                        currTax.defined = true
                        // "ZW" marks a free tax with rate 0. Any other value is read with getLong
                        // and stored unscaled, so a non-numeric value or a missing "id" throws a
                        // JSONException, and the catch discards the whole partial list.
                        if (singleTax.getString("wart") == "ZW"){
                            currTax.rate = 0
                            currTax.free = true
                        }else{
                            currTax.rate = singleTax.getLong("wart")
                            currTax.free = false
                        }
                    }
                }
                return taxesList
            }
        }catch (ex:Exception){
            Log.e(DefaultTaxes::class.simpleName, ex.message.toString(), ex)
        }

        return toList()
    }

    /**
     * A new list of new objects is built on each call, so getConfiguredTax can mutate its copy
     * without touching other callers.
     */
    fun toList(): List<Tax> {
        val defaultTaxRate1 = Tax(UUID.fromString("aa317944-e4b3-4b16-b13b-c78104c66686"), code = "A", rate = 230 * 10, defined = true, free = false)
        val defaultTaxRate2 = Tax(UUID.fromString("b82ebbbe-cbbe-4357-8cc5-e765429c6580"), code = "B", rate = 80 * 10, defined = true, free = false)
        val defaultTaxRate3 = Tax(UUID.fromString("cdc936f7-6232-4f84-a3de-8eecc4f3e868"), code = "C", rate = 50 * 10, defined = true, free = false)
        val defaultTaxRate4 = Tax(UUID.fromString("dbf3d3a4-693c-4e92-a309-c4aa6fdac883"), code = "D", rate = 0 * 10, defined = true, free = false)
        val defaultTaxRate5 = Tax(UUID.fromString("ec058ce7-c03d-4b37-b61c-b911c041aed3"), code = "E", rate = 0 * 10, defined = true, free = true)
        val defaultTaxRate6 = Tax(UUID.fromString("f9e95225-6e56-4ead-82e2-4eafd9f43995"), code = "F", rate = 0 * 10, defined = false, free = false)
        val defaultTaxRate7 = Tax(UUID.fromString("0d0dbc7b-d779-4d73-81c3-19af2153b72f"), code = "G", rate = 0 * 10, defined = false, free = false)
        return listOf(defaultTaxRate1, defaultTaxRate2, defaultTaxRate3, defaultTaxRate4, defaultTaxRate5, defaultTaxRate6, defaultTaxRate7)
    }

    companion object {
        val supportedTaxCodes: List<String> = listOf("A", "B", "C", "D", "E", "F", "G")
    }
}
