/*
 * Holds one tax code with its rate and its defined and free flags. It is read from a database row,
 * joined into a PTU summary line, serialized to a map or JSON, and read through realRate, which
 * refuses to give a rate for an undefined tax. The rate is kept as a Long and divided by 100
 * before percent formatting.
 */
package com.galmelor.posfiscal.db.beans.base

import android.database.Cursor
import com.galmelor.posfiscal.models.events.IllegalTaxException
import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.exceptions.IllegalDatabaseChangeException
import com.galmelor.posfiscal.utils.extensions.toPercentFormat
import org.json.JSONObject
import java.util.Date
import java.util.UUID
import org.greenrobot.eventbus.EventBus

class Tax(id: UUID = UUID.randomUUID(),
          createdAt: Date = DateUtils.getCurrentDate(),
          val code: String,
          var rate: Long,
          var defined: Boolean,
          var free: Boolean) : AbstractBean(id, createdAt) {

    companion object {
        /**
         * Columns are read by index as code, createdAt in millis, defined, free, id and rate; any
         * positive int counts as true.
         */
        fun createFromCursor(cursor: Cursor): Tax {
            val code = cursor.getString(0)
            val createdAt = Date(cursor.getLong(1))
            val defined = cursor.getInt(2) > 0
            val free = cursor.getInt(3) > 0
            val id = UUID.fromString(cursor.getString(4))
            val rate = cursor.getLong(5)
            return Tax(id, createdAt, code, rate, defined, free)
        }

        /**
         * Undefined taxes are skipped and ", " goes only between entries, so an empty list or one
         * with no defined tax gives "". A free tax prints ZW; otherwise a rate of 2300 becomes
         * 23.0 before toPercentFormat.
         */
        fun ptuToString(taxes: List<Tax>): String {
            return StringBuilder().also {
                for (tax in taxes) {
                    if (!tax.defined) continue
                    if (it.isNotEmpty())
                        it.append(", ")
                    it.append("PTU").append(" ").append(tax.code).append(" ")
                            .append(if (tax.free) "ZW" else (tax.rate.toDouble() / 100).toPercentFormat())
                }
            }.toString()
        }

    }

    /**
     * For an undefined tax the event is posted before the exception is thrown, so subscribers hear
     * of it even if the caller catches it; a free tax yields 0 whatever rate is stored.
     */
    val realRate: Long
        get() {
            if (!defined) {
                EventBus.getDefault().post(IllegalTaxException())
                throw IllegalDatabaseChangeException("Set your tax rate to sell this item", ServerErrorCode.IllegalTaxCode)
            }
            return if (free) 0L else rate
        }

    override fun getObjectMap(): Map<String, Any?> {
        return LinkedHashMap<String, Any?>().apply {
            put("code", code)
            put("defined", defined)
            put("free", free)
            put("rate", rate)
            put("createdAt", createdAt)
            put("id", id)
        }
    }


    /**
     * createdAt is taken from the argument rather than from the bean, and the id is left out.
     */
    fun parseToJSON(date: Date): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.also {
            it.put("code", code)
            it.put("rate", rate)
            it.put("free", free)
            it.put("createdAt", date.time)
            it.put("defined", defined)
        }
        return jsonObject
    }
}
