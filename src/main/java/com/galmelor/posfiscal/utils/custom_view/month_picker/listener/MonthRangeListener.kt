/*
 * Callback that receives the start and end dates of a month.
 */
package com.galmelor.posfiscal.utils.custom_view.month_picker.listener

import java.util.Date

interface MonthRangeListener {
    fun monthRange(startOfTheMonth: Date, endOfTheMonth: Date)
}
