/*
 * Holds the fiscal time registry: the last receipt, cancelled receipt and daily report counters,
 * plus the dates that guard against clock going backwards. `createTimeRegistry` builds the initial
 * record from a fiscalization date, and `createFromCursor` restores a stored one. `getObjectMap`
 * produces the map that is stored. The check methods compare stored dates with the current time,
 * and `isDailyReportOpen` compares the counters with each other.
 */
package com.galmelor.posfiscal.db.beans.config

import android.database.Cursor
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.extensions.timeZone
import java.util.Calendar
import java.util.Date
import java.util.UUID

class TimeRegistry(

        id: UUID = UUID.fromString("ae3ac74a-3c94-433d-aa4e-d655686d673c"),
        createdAt: Date = DateUtils.currentDate,
        val lastReceiptJPKNo: Long,
        val lastCanceledReceiptJPKNo: Long,
        val lastDailyReportDate:  Date,
        val lastDailyReportJPKNo: Long,
        val lastTimeSync:  Date,
        val timeOffset: Long,
        val lastDay: String,
        val lastSaveDate: Date

) : AbstractBean(id, createdAt) {

    companion object {

        fun createFromCursor(cursor: Cursor) : TimeRegistry {

            return TimeRegistry(
                    UUID.fromString(cursor.getString(1)),
                    Date(cursor.getLong(0)),
                    lastDailyReportJPKNo = cursor.getLong(4),
                    lastCanceledReceiptJPKNo =  cursor.getLong(2),
                    lastReceiptJPKNo = cursor.getLong(6),
                    lastDailyReportDate = Date(cursor.getLong(3)),
                    lastDay = cursor.getString(5),
                    lastSaveDate = Date(cursor.getLong(7)),
                    lastTimeSync = Date(cursor.getLong(8)),
                    timeOffset = cursor.getLong(9)
            )
        }

        fun createTimeRegistry(fiscalizationDate: Date) : TimeRegistry {

            val calendar = Calendar.getInstance()
            calendar.time = fiscalizationDate

            calendar.add(Calendar.SECOND, 1)

            return TimeRegistry(
                    lastDailyReportDate = calendar.time,
                    lastDay = DateUtils.toDayFormat(calendar.time),
                    lastSaveDate = calendar.time,
                    lastDailyReportJPKNo = 0L,
                    lastCanceledReceiptJPKNo = 0L,
                    lastReceiptJPKNo = 0L,
                    lastTimeSync = fiscalizationDate,
                    timeOffset = 0)
        }
    }

    fun isDayBeforeLastDay() : Boolean {
        return isDayBeforeLastDay(DateUtils.currentDate)
    }

    fun isDayBeforeLastDay(dateToCheck: Date) : Boolean {

        var ret = false

        val lastDateSaved: Date? = DateUtils.toDayFormat(lastDay)

        if (lastDateSaved != null) {

            val calendar = Calendar.getInstance(timeZone)
            calendar.time = lastDateSaved

            val calendar1 = Calendar.getInstance(timeZone)
            calendar1.time = dateToCheck

            if (calendar1.get(Calendar.YEAR) <= calendar.get(Calendar.YEAR)) {
                if (calendar1.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                    if (calendar1.get(Calendar.DAY_OF_YEAR) < calendar.get(Calendar.DAY_OF_YEAR)) {
                        ret = true
                    }
                }
            }
        }
        return ret
    }

    fun checkCurrentTime(currentDate: Date = DateUtils.currentDate) : Boolean  {

        return !(lastDailyReportDate.after(currentDate))
    }

    val isDailyReportOpen: Boolean get() {

        return lastCanceledReceiptJPKNo > lastDailyReportJPKNo ||
                lastReceiptJPKNo > lastDailyReportJPKNo
    }


    override fun getObjectMap(): Map<String, Any?> {
            // Keys match the property names that `createFromCursor` expects as columns.
            val ret = mutableMapOf<String, Any?>()
            ret.put("createdAt", createdAt)
            ret.put("id", id)
            ret.put("lastDailyReportDate", lastDailyReportDate)
            ret.put("lastDailyReportJPKNo", lastDailyReportJPKNo)
            ret.put("lastTimeSync", lastTimeSync)
            ret.put("timeOffset", timeOffset)
            ret.put("lastReceiptJPKNo", lastReceiptJPKNo)
            ret.put("lastCanceledReceiptJPKNo", lastCanceledReceiptJPKNo)
            ret.put("lastDay", lastDay)
            ret.put("lastSaveDate", lastSaveDate)
            return ret
        }
}
