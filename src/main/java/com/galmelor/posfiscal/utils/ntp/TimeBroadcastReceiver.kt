/*
 * Singleton receiver for system clock broadcasts. ACTION_TIME_TICK stores the current minute in
 * tick. ACTION_TIME_CHANGED and ACTION_DATE_CHANGED call DateUtils.refreshDate only when the
 * current minute differs from that stored tick. A time zone change always triggers a refresh. The
 * application context must be a POSFiscalApp, or the cast throws.
 */
package com.galmelor.posfiscal.utils.ntp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.utils.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

object TimeBroadcastReceiver : BroadcastReceiver() {
    /**
     * Set to the minute in which the object is first accessed, and updated afterwards only by time
     * ticks.
     */
    private var tick = DateUtils.currentDate.roundToFullMinutes()

    private fun checkTimeChange(date: Date): Boolean {
        TimeBroadcastReceiver::class.simpleName
        DateUtils.dateToString(date.roundToFullMinutes())
        DateUtils.dateToString(tick)
        // Both times are truncated to whole minutes, so diff is a multiple of 60000 ms and any
        // difference of a minute or more passes. With tick at 10:05, a time of 10:05:40 gives 0
        // and no refresh, while 10:06:10 gives 60000 > 59000 and a refresh.
        val diff = Math.abs(date.roundToFullMinutes().time - tick.time)
        return diff > TimeUnit.SECONDS.toMillis(59)

    }

    /**
     * Truncates rather than rounds, in the default time zone: 10:05:59.900 becomes 10:05:00.000.
     */
    private fun Date.roundToFullMinutes(): Date {
        val cal = Calendar.getInstance()
        cal.time = this
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.time

    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_TIME_CHANGED || intent.action == Intent.ACTION_DATE_CHANGED) {
            TimeBroadcastReceiver::class.simpleName
            intent.action
            DateUtils.dateToString(DateUtils.currentDate)
            if(checkTimeChange(DateUtils.currentDate)){
                TimeBroadcastReceiver::class.simpleName
                intent.action
                (context.applicationContext as POSFiscalApp).let {
                    DateUtils.refreshDate(it.dbRepository, it)
                }
            }
        }
        // Android delivers ACTION_TIME_TICK only to receivers registered at runtime, so tick
        // advances only while this object is registered that way.
        if (intent.action == Intent.ACTION_TIME_TICK) {
            tick = DateUtils.currentDate.roundToFullMinutes()
            TimeBroadcastReceiver::class.simpleName
            DateUtils.dateToString(tick)
        }
        if (intent.action == Intent.ACTION_TIMEZONE_CHANGED) {
            TimeBroadcastReceiver::class.simpleName
            intent.action
            (context.applicationContext as POSFiscalApp).let {
                DateUtils.refreshDate(it.dbRepository, it)
            }
        }

    }


}
