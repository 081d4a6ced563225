/*
 * Models a subject's tax identity and postal address and converts it between four forms: a
 * database cursor row, JSON, a key/value map for storage and formatted address strings. A Subject
 * comes from the companion factories `createFromCursor`, `createSubject` or `parseFromJSON`. It
 * goes out through `parseToJSON`, `configChangesJSON` or `getObjectMap`. The JSON keys are
 * snake_case, while the map keys are the camelCase property names, so the two formats are not
 * interchangeable. Every factory except `createFromCursor` uses the same fixed UUID as the id.
 */
package com.galmelor.posfiscal.db.beans.config

import android.database.Cursor
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.utils.DateUtils
import org.json.JSONObject
import java.util.Date
import java.util.UUID

class Subject (id: UUID = UUID.fromString("ae3ac74a-3c94-433d-aa4e-d655686d673c"), createdAt: Date = DateUtils.currentDate, val taxPayerId: String, val name: String, val street: String, val buildingNumber: String, val apartmentNumber: String, val city: String, val postOffice: String, val postCode: String, val country: String, val taxOffice: String, val taxOfficeCode: String) : AbstractBean(id, createdAt) {

    val cityAddress: String
    get() {
        return "$postCode $city"
    }

    val streetAddress: String
    get() {

        if (apartmentNumber.isEmpty() && buildingNumber.isEmpty()) {
            return street
        } else if (buildingNumber.isEmpty()) {
            return "$street $apartmentNumber"
        } else if (apartmentNumber.isEmpty()) {
            return "$street $buildingNumber"
        } else {
            return "$street $buildingNumber/$apartmentNumber"
        }
    }


    fun parseToJSON() : JSONObject {
        // Keys are the snake_case names that `parseFromJSON` reads back, so renaming a key here
        // means changing it there too.
        val dic = JSONObject()
        dic.put("tax_payer_name", name)
        dic.put("tax_id_number", taxPayerId)
        dic.put("country_iso_code", country)
        dic.put("postcode", postCode)
        dic.put("post_office_place", postOffice)
        dic.put("city", city)
        dic.put("street", street)
        dic.put("building_number", buildingNumber)
        dic.put("flat_number", apartmentNumber)
        dic.put("tax_office", taxOffice)
        dic.put("tax_office_code", taxOfficeCode)
        return dic
    }

    val configChangesJSON: JSONObject
        get() {
            val dic = parseToJSON()
            dic.put("createdAt", DateUtils.currentDate.time)
            return dic
        }

    override fun getObjectMap(): Map<String, Any?> {

        val ret = mutableMapOf<String, Any?>()
        ret.put("name", name)
        ret.put("street", street)
        ret.put("buildingNumber", buildingNumber)
        ret.put("apartmentNumber", apartmentNumber)
        ret.put("taxPayerId", taxPayerId)
        ret.put("city", this.city)
        ret.put("country", country)
        ret.put("postOffice", postOffice)
        ret.put("postCode", postCode)
        ret.put("taxOfficeCode", taxOfficeCode)
        ret.put("taxOffice", taxOffice)
        ret.put("createdAt", createdAt)
        ret.put("id", id)
        return ret
    }


    companion object {

        val testSubject: Subject get() {
            // Same fixed UUID as the constructor default, so this sample shares its id with any
            // Subject built without an explicit id.
            val uuid  = UUID.fromString("ae3ac74a-3c94-433d-aa4e-d655686d673c")

            return createSubject(
                    uuid,
                    "0000000000",
                    "Example Company",
                    "Testowa",
                    "1",
                    "",
                    "Testowo",
                    "Testowo",
                    "00-000",
                    "PL",
                    "URZĄD SKARBOWY TESTOWO",
                    "0000")
        }



        fun createFromCursor(cursor: Cursor) : Subject {

            val apartmentNumber =  cursor.getString(0)
            val buildingNumber =  cursor.getString(1)
            val city =  cursor.getString(2)
            val country =  cursor.getString(3)
            val createdAt =  Date(cursor.getLong(4))
            val id =  UUID.fromString(cursor.getString(5))
            val name =  cursor.getString(6)
            val postCode =  cursor.getString(7)
            val postOffice =  cursor.getString(8)
            val street =  cursor.getString(9)
            val taxOffice =  cursor.getString(10)
            val taxOfficeCode =  cursor.getString(11)
            val taxPayerId =  cursor.getString(12)

            return Subject(
                    id,
                    createdAt,
                    taxPayerId,
                    name,
                    street,
                    buildingNumber,
                    apartmentNumber,
                    city,
                    postOffice,
                    postCode,
                    country,
                    taxOffice,
                    taxOfficeCode)
        }

        fun createSubject(id: UUID,
                          taxPayerId: String,
                          name: String,
                          street: String,
                          buildingNumber: String,
                          apartmentNumber: String,
                          city: String,
                          postOffice: String,
                          postCode: String,
                          country: String,
                          taxOffice: String,
                          taxOfficeCode: String) : Subject {


            return Subject(
                    id = id,
                    taxPayerId = taxPayerId,
                    name = name,
                    street = street,
                    buildingNumber = buildingNumber,
                    apartmentNumber = apartmentNumber,
                    city = city,
                    postOffice = postOffice,
                    postCode = postCode,
                    country = country,
                    taxOffice = taxOffice,
                    taxOfficeCode = taxOfficeCode)
        }

        fun parseFromJSON(jsonObject: JSONObject, old: Subject?) : Subject {

            val id = UUID.fromString("ae3ac74a-3c94-433d-aa4e-d655686d673c")
            // `getString` throws a `JSONException` when a key is absent, so these nine address and
            // identity fields are required.
            val taxPayerId: String = jsonObject.getString("tax_id_number")
            val name: String = jsonObject.getString("tax_payer_name")
            val street: String = jsonObject.getString("street")
            val buildingNumber: String = jsonObject.getString("building_number")
            val apartmentNumber: String = jsonObject.getString("flat_number")
            val city: String = jsonObject.getString("city")
            val postOffice: String = jsonObject.getString("post_office_place")
            val postCode: String = jsonObject.getString("postcode")
            val country: String = jsonObject.getString("country_iso_code")

            val taxOffice : String = when {
                jsonObject.has("tax_office") -> jsonObject.getString("tax_office")
                old != null -> old.taxOffice ?: ""
                else -> ""
            }


            val taxOfficeCode : String = when {
                jsonObject.has("tax_office_code") -> jsonObject.getString("tax_office_code")
                old != null -> old.taxOfficeCode ?: ""
                else -> ""
            }

            return createSubject(
                    id,
                    taxPayerId,
                    name,
                    street,
                    buildingNumber,
                    apartmentNumber,
                    city,
                    postOffice,
                    postCode,
                    country,
                    taxOffice = taxOffice,
                    taxOfficeCode = taxOfficeCode
            )
        }
    }


}
